/*
 * Copies a double, an int and a long between JsParamsHandler.NumberParams and JSON, each under its
 * own decoded key. The parse side decodes slices 0–24 of encodedStrings and the write side slices
 * 24–48.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsParamsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsNumberParamsParser implements JsonParser<JsParamsHandler.NumberParams> {
    private static short[] encodedStrings = {2840, 2842, 2823, 2831, 2842, 2829, 2843, 2843, 928, 935, 946, 935, 934,
            928, 4452, 4479, 4452, 4465, 4476, 4434, 4457, 4452, 4469, 4451, 8852, 8854, 8843, 8835, 8854, 8833, 8855,
            8855, 8172, 8171, 8190, 8171, 8170, 8172, 8334, 8341, 8334, 8347, 8342, 8376, 8323, 8334, 8351, 8329};

    // Rebuilds the string stored XOR-masked with key in encodedStrings[start, end).
    private static String decode(int start, int end, int key) {
        // The length is end - start; for example, decode(0, 8, 2920) gives eight characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsParamsHandler.NumberParams numberParams, JSONObject json) {
        if (json == null) {
            return;
        }
        // No defaults are given, so a missing or non-numeric entry yields NaN here and 0 for the
        // int and the long.
        numberParams.doubleValue = json.optDouble(decode(0, 8, 2920));
        numberParams.intValue = json.optInt(decode(8, 14, 979));
        numberParams.longValue = json.optLong(decode(14, 24, 4368));
    }

    @Override
    public JSONObject toJson(JsParamsHandler.NumberParams numberParams, JSONObject json) {
        // A null argument is replaced with a new object, so the return value is never null.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(24, 32, 8932), numberParams.doubleValue);
        JsonUtils.putValue(json, decode(32, 38, 8095), numberParams.intValue);
        JsonUtils.putValue(json, decode(38, 48, 8442), numberParams.longValue);
        return json;
    }
}
