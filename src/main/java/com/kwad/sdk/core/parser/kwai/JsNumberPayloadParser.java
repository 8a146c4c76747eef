/*
 * Converts a number payload sent through a web JS handler, one double and one int, to and from a
 * JSONObject. The keys are decoded from a small XOR table: indices 0 to 13 serve fromJson and 14
 * to 27 serve toJson.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsHandlerPayload;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsNumberPayloadParser implements JsonParser<JsHandlerPayload.NumberPayload> {
    private static short[] encodedChars = {7710, 7708, 7681, 7689, 7708, 7691, 7709, 7709, 9243, 9244, 9225, 9244, 9245, 9243, 9200, 9202, 9199, 9191, 9202, 9189, 9203, 9203, 9296, 9303, 9282, 9303, 9302, 9296};

    // Decodes encodedChars[start, end) by XOR with the given key.
    private static String decodeString(int start, int end, int key) {
        // The length comes from end minus start, so (8, 14) decodes six chars.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(JsHandlerPayload.NumberPayload numberPayload, JSONObject json) {
        if (json != null) {
            // optDouble returns NaN, not 0, when the key is absent or not numeric, so callers
            // should test with Double.isNaN.
            numberPayload.value = json.optDouble(decodeString(0, 8, 7790));
            // optInt returns 0 when absent, unlike the NaN used for the double field.
            numberPayload.count = json.optInt(decodeString(8, 14, 9320));
        }
    }

    @Override
    public JSONObject toJson(JsHandlerPayload.NumberPayload numberPayload, JSONObject json) {
        // Creates the target if needed, so the result is never null.
        if (json == null) {
            json = new JSONObject();
        }
        double value = numberPayload.value;
        // result aliases json; both puts write into the returned object.
        JSONObject result = json;
        JsonUtils.put(json, decodeString(14, 22, 9088), value);
        JsonUtils.put(result, decodeString(22, 28, 9251), numberPayload.count);
        return json;
    }
}
