/*
 * Converts a WebviewState, two booleans for ready and visible plus an int state, to and from a
 * JSONObject. parseJson applies org.json's opt defaults, and toJson writes all three fields
 * through JsonUtils.putValue. Every key name is produced by decodeString from a slice of
 * encodedChars.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.handler.kwai.WebviewState;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class WebviewStateParser implements JsonParser<WebviewState> {
    /**
     * Six keys: [0,11), [11,21) and [21,29) are read; [29,40), [40,50) and [50,58) are written.
     */
    private static short[] encodedChars = {1948, 1943, 1943, 1942, 1954, 1920, 1949, 1951, 1949, 1922, 1926, 6789, 6798, 6798, 6799, 6841, 6798, 6811, 6788, 6809, 6815, 7982, 7989, 7986, 7978, 7945, 7988, 7984, 7992, 1397, 1406, 1406, 1407, 1355, 1385, 1396, 1398, 1396, 1387, 1391, 8626, 8633, 8633, 8632, 8590, 8633, 8620, 8627, 8622, 8616, 1167, 1172, 1171, 1163, 1192, 1173, 1169, 1177};

    @Override
    public void parseJson(WebviewState json, JSONObject jsonObject) {
        if (jsonObject != null) {
            // Missing or non-boolean entries read as false, so an empty object leaves ready and
            // visible false and state 0.
            json.ready = jsonObject.optBoolean(decodeString(0, 11, 2034));
            json.visible = jsonObject.optBoolean(decodeString(11, 21, 6891));
            // state uses optInt and falls back to 0.
            json.state = jsonObject.optInt(decodeString(21, 29, 8029));
        }
    }

    @Override
    public JSONObject toJson(WebviewState json, JSONObject jsonObject) {
        if (jsonObject == null) {
            // A new JSONObject is used only when none is supplied; the given one otherwise gains
            // the three entries.
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(29, 40, 1307), json.ready);
        JsonUtils.putValue(jsonObject, decodeString(40, 50, 8668), json.visible);
        JsonUtils.putValue(jsonObject, decodeString(50, 58, 1276), json.state);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // For example, decodeString(40, 50, 8668) yields 10 chars, each short XORed with 8668.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
