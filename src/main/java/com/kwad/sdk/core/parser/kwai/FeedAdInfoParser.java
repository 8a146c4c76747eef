/*
 * Maps an AdStyleInfo.FeedAdInfo to and from JSON through one string field and one double field.
 * parse writes into the given object and leaves it untouched when the JSONObject is null. toJson
 * adds both fields to the supplied object, or to a fresh one, and returns it.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class FeedAdInfoParser implements JsonParser<AdStyleInfo.FeedAdInfo> {
    private static short[] encodedChars;
    static {
        encodedChars = new short[] { 9532, 9517, 9509, 9528, 9508, 9513, 9532, 9517, 9483, 9511, 9510, 9518, 9505, 9519, 1683, 1694, 1682, 1692, 1683, 1679, 1705, 1690, 1679, 1682, 1684, 2696, 2713, 2705, 2700, 2704, 2717, 2696, 2713, 2751, 2707, 2706, 2714, 2709, 2715, 3403, 3398, 3402, 3396, 3403, 3415, 3441, 3394, 3415, 3402, 3404, };
    }

    // Rebuilds a key string by XOR-ing a slice of the encoded table with the given base
    private static String decode(int offset, int end, int base) {
        char[] chars = new char[end - offset];
        for (int i = 0; i < end - offset; i++) {
        chars[i] = (char) (encodedChars[offset + i] ^ base);
        }
        return new String(chars);
    }

    @Override
    public void parse(AdStyleInfo.FeedAdInfo feedAdInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        feedAdInfo.templateConfig = jsonObject.optString(decode(0, 14, 9544));
        // A JSON null becomes an empty string instead of the text optString would produce for it.
        if (jsonObject.opt(decode(0, 14, 9544)) == JSONObject.NULL) {
            feedAdInfo.templateConfig = "";
        }
        // optDouble gives NaN when the key is missing or its value cannot be read as a number, so
        // callers may see NaN rather than 0.
        feedAdInfo.heightRatio = jsonObject.optDouble(decode(14, 25, 1787));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.FeedAdInfo feedAdInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JSONUtils.put(jsonObject, decode(25, 39, 2812), feedAdInfo.templateConfig);
        JSONUtils.put(jsonObject, decode(39, 50, 3363), feedAdInfo.heightRatio);
        return jsonObject;
    }

}
