/*
 * Reads and writes a web view configuration made of one integer and two flags. Keys are built by
 * decodeString from the static XOR table, with parseJson using elements 0 to 25 and toJson using
 * elements 25 to 50.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.model.kwai.WebViewConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class WebViewConfigConverter implements JsonParser<WebViewConfig> {
    private static short[] encodedValues = {4002, 4020, 4019, 4019, 4004, 4015, 4021, 3989, 4008, 4012, 4004, 1619, 1620,
            1628, 1625, 1616, 1617, 7514, 7509, 7506, 7509, 7503, 7508, 7513, 7512, 1703, 1713, 1718, 1718,
            1697, 1706, 1712, 1680, 1709, 1705, 1697, 1648, 1655, 1663, 1658, 1651, 1650, 25, 22, 17,
            22, 12, 23, 26, 27,

    };

    // XORs encodedValues[index, size) with seed to build a JSON key
    private static String decodeString(int index, int size, int seed) {
        // size is the exclusive end, so (11, 17) yields six characters, each an element XORed with
        // seed.
        char[] chars = new char[size - index];
        for (int i = 0; i < size - index; i++) {
            chars[i] = (char) (encodedValues[index + i] ^ seed);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(WebViewConfig config, JSONObject jsonObject) {
        // A null source leaves the configuration unchanged.
        if (jsonObject == null) {
            return;
        }

        // Missing keys give 0 for type and false for the two flags, overwriting any prior values.
        config.type = jsonObject.optInt(decodeString(0, 11, 4033));
        config.enabled = jsonObject.optBoolean(decodeString(11, 17, 1589));
        config.visible = jsonObject.optBoolean(decodeString(17, 25, 7484));
    }

    @Override
    public JSONObject toJson(WebViewConfig config, JSONObject jsonObject) {
        // A null target makes toJson create and return a fresh object.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Slice lengths 11, 6 and 8 mirror the ones parseJson uses, with different seeds.
        JsonUtils.putValue(jsonObject, decodeString(25, 36, 1732), config.type);
        JsonUtils.putValue(jsonObject, decodeString(36, 42, 1558), config.enabled);
        JsonUtils.putValue(jsonObject, decodeString(42, 50, 127), config.visible);

        return jsonObject;
    }
}
