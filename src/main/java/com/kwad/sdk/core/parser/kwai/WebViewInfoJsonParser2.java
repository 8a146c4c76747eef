/*
 * Converts a WebViewInfo's three string fields to and from JSON, with every key produced by XORing
 * a run of the 28-code table with its own value. parseJson reads runs 0-3, 3-8 and 8-14, and
 * toJson writes runs 14-17, 17-22 and 22-28. Both go in primary, secondary, tertiary order, so run
 * lengths 3, 5 and 6 pair with those fields.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.kwai.WebViewInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class WebViewInfoJsonParser2 implements JsonParser<WebViewInfo> {
    private static short[] encodedKeys = new short[]{(short) 9451, (short) 9452, (short) 9458, (short) 762, (short) 743, (short) 762, (short) 738, (short) 747, (short) 6623, (short) 6606, (short) 6621, (short) 6606, (short) 6594, (short) 6620, (short) 6930, (short) 6933, (short) 6923, (short) 186, (short) 167, (short) 186, (short) 162, (short) 171, (short) 2296, (short) 2281, (short) 2298, (short) 2281, (short) 2277, (short) 2299};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(WebViewInfo webViewInfo, JSONObject json) {
        if (json != null) {
            // An absent key yields "". An explicit JSON null would come back from optString as the
            // text "null", and it is reset to "" below; the next two fields work the same way.
            webViewInfo.primaryValue = json.optString(decodeKey(0, 3, 9374));
            if (json.opt(decodeKey(0, 3, 9374)) == JSONObject.NULL) {
                webViewInfo.primaryValue = "";
            }
            webViewInfo.secondaryValue = json.optString(decodeKey(3, 8, 654));
            if (json.opt(decodeKey(3, 8, 654)) == JSONObject.NULL) {
                webViewInfo.secondaryValue = "";
            }
            // This key is decoded once and reused for both reads.
            String key = decodeKey(8, 14, 6575);
            webViewInfo.tertiaryValue = json.optString(key);
            if (json.opt(key) == JSONObject.NULL) {
                webViewInfo.tertiaryValue = "";
            }
        }
    }

    @Override
    public JSONObject toJson(WebViewInfo webViewInfo, JSONObject json) {
        // Passing null gets a new object; passing an existing one adds or overwrites these three
        // entries in it.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeKey(14, 17, 7015), webViewInfo.primaryValue);
        JsonUtils.putValue(json, decodeKey(17, 22, 206), webViewInfo.secondaryValue);
        JsonUtils.putValue(json, decodeKey(22, 28, 2184), webViewInfo.tertiaryValue);
        return json;
    }
}
