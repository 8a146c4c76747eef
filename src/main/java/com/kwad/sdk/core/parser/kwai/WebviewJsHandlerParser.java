/*
 * Moves the int value of JsResultHandler.JsHandlerResult to and from a JSONObject. The read key
 * and the write key are XOR-decoded from separate slices of encodedChars.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsResultHandler.JsHandlerResult;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class WebviewJsHandlerParser implements JsonParser<JsHandlerResult> {
    /**
     * Slice [0,10) is decoded for parseJson and slice [10,20) for toJson.
     */
    private static short[] encodedChars = {9213, 9192, 9210, 9186, 9178, 9213, 9192, 9213, 9212, 9210, 7842, 7863, 7845, 7869, 7813, 7842, 7863, 7842, 7843, 7845};

    @Override
    public void parseJson(JsHandlerResult json, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt sets value to 0 when the key is missing or not numeric; a null object leaves
            // it untouched.
            json.value = jsonObject.optInt(decodeString(0, 10, 9097));
        }
    }

    @Override
    public JSONObject toJson(JsHandlerResult json, JSONObject jsonObject) {
        if (jsonObject == null) {
            // The caller's object is reused when given, otherwise a new one is made, and it is
            // returned either way.
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(10, 20, 7894), json.value);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // Both keys are 10 chars long: 10 - 0 and 20 - 10.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
