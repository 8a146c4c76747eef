/*
 * Converts a TagConfigItem.IntPairConfig, with its two int fields first and second, to and from
 * JSON. Each read falls back to a default that is decoded from the scrambledChars table and parsed
 * with new Integer. The default text is six chars for first and five for second.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.config.item.TagConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class IntPairConfigParser implements JsonParser<TagConfigItem.IntPairConfig> {
    private static short[] scrambledChars = new short[]{(short) 6403, (short) 6410, (short) 6402, (short) 6402, (short) 6402, (short) 6402, (short) 9285, (short) 9282, (short) 9311, (short) 9284, (short) 9303, (short) 9282, (short) 9283, (short) 9305, (short) 9292, (short) 9281, (short) 9342, (short) 9285, (short) 9282, (short) 9306, (short) 9321, (short) 9304, (short) 9311, (short) 9292, (short) 9305, (short) 9284, (short) 9282, (short) 9283, (short) 5250, (short) 5259, (short) 5259, (short) 5259, (short) 5259, (short) 1197, (short) 1214, (short) 1193, (short) 1199, (short) 1202, (short) 1208, (short) 1210, (short) 1207, (short) 1160, (short) 1203, (short) 1204, (short) 1196, (short) 1183, (short) 1198, (short) 1193, (short) 1210, (short) 1199, (short) 1202, (short) 1204, (short) 1205, (short) 8676, (short) 8675, (short) 8702, (short) 8677, (short) 8694, (short) 8675, (short) 8674, (short) 8696, (short) 8685, (short) 8672, (short) 8671, (short) 8676, (short) 8675, (short) 8699, (short) 8648, (short) 8697, (short) 8702, (short) 8685, (short) 8696, (short) 8677, (short) 8675, (short) 8674, (short) 2651, (short) 2632, (short) 2655, (short) 2649, (short) 2628, (short) 2638, (short) 2636, (short) 2625, (short) 2686, (short) 2629, (short) 2626, (short) 2650, (short) 2665, (short) 2648, (short) 2655, (short) 2636, (short) 2649, (short) 2628, (short) 2626, (short) 2627};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    @Override
    public void parseJson(TagConfigItem.IntPairConfig intPairConfig, JSONObject jsonObject) {
        if (jsonObject != null) {
            // The decoded six-char text must parse as an int; otherwise NumberFormatException is
            // thrown before any field is set.
            int protoKey = new Integer(decodeString(0, 6, 6450));
            // first gets protoKey when its key is missing or not numeric. The key itself is the
            // 22-char slice from 6 to 28.
            intPairConfig.first = jsonObject.optInt(decodeString(6, 28, 9261), protoKey);
            int protoKey2 = new Integer(decodeString(28, 33, 5307));
            // second follows the same rule, with the five-char default from slice 28 to 33 and a
            // 20-char key.
            intPairConfig.second = jsonObject.optInt(decodeString(33, 53, 1243), protoKey2);
        }
    }

    @Override
    public JSONObject toJson(TagConfigItem.IntPairConfig intPairConfig, JSONObject jsonObject) {
        // A given JSONObject is written into and returned; null produces a new one.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Writing uses its own slices, 53 to 75 and 75 to 95, whose lengths of 22 and 20 match the
        // read keys.
        JsonUtils.putValue(jsonObject, decodeString(53, 75, 8588), intPairConfig.first);
        JsonUtils.putValue(jsonObject, decodeString(75, 95, 2605), intPairConfig.second);
        return jsonObject;
    }
}
