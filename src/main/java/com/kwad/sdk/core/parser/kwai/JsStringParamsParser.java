/*
 * Reads and writes the single string value of JsParamsHandler.StringParams under a key decoded
 * from encodedStrings. Reading uses slice 0–10 and writing uses slice 10–20.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsParamsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsStringParamsParser implements JsonParser<JsParamsHandler.StringParams> {
    private static short[] encodedStrings = {3028, 3025, 3041, 3024, 3032, 3013, 3033, 3028, 3009, 3024, 2407, 2402,
            2386, 2403, 2411, 2422, 2410, 2407, 2418, 2403};

    // Rebuilds the string stored XOR-masked with key in encodedStrings[start, end).
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsParamsHandler.StringParams stringParams, JSONObject json) {
        if (json == null) {
            return;
        }
        // The key is decoded once into a local so the same string serves both the read and the
        // JSON-null check.
        String valueKey = decode(0, 10, 2997);
        stringParams.value = json.optString(valueKey);
        // A JSON null is stored as JSONObject.NULL, which optString turns into text rather than an
        // empty string. This identity check maps that case to an empty string; a missing key
        // already gives an empty one.
        if (json.opt(valueKey) == JSONObject.NULL) {
            stringParams.value = "";
        }
    }

    @Override
    public JSONObject toJson(JsParamsHandler.StringParams stringParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(10, 20, 2310), stringParams.value);
        return json;
    }
}
