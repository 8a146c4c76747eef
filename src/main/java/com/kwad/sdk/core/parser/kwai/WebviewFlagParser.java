/*
 * Reads and writes WebviewFlag's single boolean enabled field through a JSONObject, with both key
 * names XOR-decoded from encodedChars.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.handler.kwai.WebviewFlag;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class WebviewFlagParser implements JsonParser<WebviewFlag> {
    /**
     * Slice [0,9) is the read key and slice [9,18) is the write key, each with its own XOR value.
     */
    private static short[] encodedChars = {9266, 9268, 9250, 9269, 9217, 9256, 9269, 9252, 9250, 830, 824, 814, 825, 781, 804, 825, 808, 814};

    @Override
    public void parseJson(WebviewFlag json, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optBoolean leaves enabled false when the key is missing or not a boolean.
            json.enabled = jsonObject.optBoolean(decodeString(0, 9, 9287));
        }
    }

    @Override
    public JSONObject toJson(WebviewFlag json, JSONObject jsonObject) {
        if (jsonObject == null) {
            // Null input gets a fresh object; otherwise the field is added to the given one.
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(9, 18, 843), json.enabled);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // Each 9-char key is built by XORing its shorts with the call's key.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
