/*
 * Reads and writes the single string field value of a JsHandlerInfo as one JSON entry. The key is
 * rebuilt from a 14-code table by decodeKey: parseJson uses codes 0-7 and toJson uses codes 7-14.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.model.JsHandlerInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsHandlerInfoJsonParser implements JsonParser<JsHandlerInfo> {
    private static short[] encodedKeys = new short[]{(short) 2851, (short) 2866, (short) 2858, (short) 2879, (short) 2876, (short) 2866, (short) 2871, (short) 9713, (short) 9696, (short) 9720, (short) 9709, (short) 9710, (short) 9696, (short) 9701};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        // For (0, 7) this produces a 7-char key. A new String is built on every call, and nothing
        // is cached.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsHandlerInfo jsHandlerInfo, JSONObject json) {
        if (json != null) {
            // A missing key leaves value as "". An explicit JSON null, which optString renders as
            // "null", is reset to "" by the next check.
            jsHandlerInfo.value = json.optString(decodeKey(0, 7, 2899));
            if (json.opt(decodeKey(0, 7, 2899)) == JSONObject.NULL) {
                jsHandlerInfo.value = "";
            }
        }
    }

    @Override
    public JSONObject toJson(JsHandlerInfo jsHandlerInfo, JSONObject json) {
        // A null json means a new object is returned; otherwise the caller's object is filled and
        // returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeKey(7, 14, 9601), jsHandlerInfo.value);
        return json;
    }
}
