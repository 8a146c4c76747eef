/*
 * Reads and writes the single int pageType of a PageInfo. Keys are decoded from a 16-code table:
 * codes 0-8 for parseJson and 8-16 for toJson.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PageInfoJsonParser implements JsonParser<PageInfo> {
    private static short[] encodedKeys = new short[]{(short) 433, (short) 416, (short) 422, (short) 420, (short) 405, (short) 440, (short) 433, (short) 420, (short) 9190, (short) 9207, (short) 9201, (short) 9203, (short) 9154, (short) 9199, (short) 9190, (short) 9203};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(PageInfo pageInfo, JSONObject json) {
        if (json != null) {
            // A missing or non-numeric value gives 0, and a null json leaves pageType untouched.
            pageInfo.pageType = json.optInt(decodeKey(0, 8, 449));
        }
    }

    @Override
    public JSONObject toJson(PageInfo pageInfo, JSONObject json) {
        // A null input makes a new object; otherwise pageType is added to the caller's object,
        // which is then returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeKey(8, 16, 9110), pageInfo.pageType);
        return json;
    }
}
