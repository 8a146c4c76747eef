/*
 * Maps the boolean flag of a WebViewFlagInfo to and from JSON. The key is decoded from a 10-code
 * table: codes 0-5 for reading and 5-10 for writing.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.handler.kwai.WebViewFlagInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class WebViewFlagInfoJsonParser implements JsonParser<WebViewFlagInfo> {
    private static short[] encodedKeys = new short[]{(short) 4867, (short) 4891, (short) 4890, (short) 4875, (short) 4874, (short) 7064, (short) 7040, (short) 7041, (short) 7056, (short) 7057};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(WebViewFlagInfo webViewFlagInfo, JSONObject json) {
        if (json != null) {
            // optBoolean returns false when the key is missing or the value is neither a boolean
            // nor the string "true" or "false" in any case. A null json leaves flag as it is.
            webViewFlagInfo.flag = json.optBoolean(decodeKey(0, 5, 4974));
        }
    }

    @Override
    public JSONObject toJson(WebViewFlagInfo webViewFlagInfo, JSONObject json) {
        // A fresh object is created only when none is passed in, and the object written to is the
        // one returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeKey(5, 10, 7157), webViewFlagInfo.flag);
        return json;
    }
}
