/*
 * Reads and writes the single int value of JsIntHandler.IntParams, under a key decoded from
 * encodedStrings on each call. Reading uses slice 0–13 and writing uses slice 13–26.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsIntHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsIntParamsParser implements JsonParser<JsIntHandler.IntParams> {
    private static short[] encodedStrings = {4682, 4695, 4678, 4686, 4704, 4687, 4682, 4672, 4680, 4727, 4698, 4691,
            4678, 9611, 9622, 9607, 9615, 9633, 9614, 9611, 9601, 9609, 9654, 9627, 9618, 9607};

    // Rebuilds the string stored XOR-masked with key in encodedStrings[start, end).
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsIntHandler.IntParams intParams, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-numeric entry sets value to 0, optInt's default.
        intParams.value = json.optInt(decode(0, 13, 4643));
    }

    @Override
    public JSONObject toJson(JsIntHandler.IntParams intParams, JSONObject json) {
        // A null argument makes a new object; otherwise the value is added to the given one, and
        // that same object is returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(13, 26, 9698), intParams.value);
        return json;
    }
}
