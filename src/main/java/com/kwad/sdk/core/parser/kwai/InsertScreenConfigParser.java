/*
 * Reads and writes four int settings of an InsertScreenConfig: firstPosition, interval, threshold
 * and preRequestCount. Each read supplies a fallback for a missing or non-numeric value. The
 * fallback is a one-char string decoded from the table, converted to an int and passed to optInt.
 * toJson writes the four ints under keys from slices 48 to 93.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.config.item.InsertScreenConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class InsertScreenConfigParser implements JsonParser<InsertScreenConfigItem.InsertScreenConfig> {
    private static short[] scrambledChars = new short[]{(short) 4048, (short) 2745, (short) 2742, (short) 2733, (short) 2732, (short) 2731, (short) 2703, (short) 2736, (short) 2732, (short) 2742, (short) 2731, (short) 2742, (short) 2736, (short) 2737, (short) 6418, (short) 2922, (short) 2925, (short) 2935, (short) 2918, (short) 2929, (short) 2933, (short) 2914, (short) 2927, (short) 1623, (short) 6385, (short) 6381, (short) 6391, (short) 6368, (short) 6390, (short) 6381, (short) 6378, (short) 6377, (short) 6369, (short) 7536, (short) 7538, (short) 7525, (short) 7506, (short) 7525, (short) 7537, (short) 7541, (short) 7525, (short) 7539, (short) 7540, (short) 7491, (short) 7535, (short) 7541, (short) 7534, (short) 7540, (short) 4500, (short) 4507, (short) 4480, (short) 4481, (short) 4486, (short) 4514, (short) 4509, (short) 4481, (short) 4507, (short) 4486, (short) 4507, (short) 4509, (short) 4508, (short) 9722, (short) 9725, (short) 9703, (short) 9718, (short) 9697, (short) 9701, (short) 9714, (short) 9727, (short) 9640, (short) 9652, (short) 9646, (short) 9657, (short) 9647, (short) 9652, (short) 9651, (short) 9648, (short) 9656, (short) 1438, (short) 1436, (short) 1419, (short) 1468, (short) 1419, (short) 1439, (short) 1435, (short) 1419, (short) 1437, (short) 1434, (short) 1453, (short) 1409, (short) 1435, (short) 1408, (short) 1434};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    @Override
    public void parseJson(InsertScreenConfigItem.InsertScreenConfig insertScreenConfig, JSONObject jsonObject) {
        // With a null object all four fields keep their current values. The defaults apply only to
        // missing keys within a non-null object.
        if (jsonObject != null) {
            // new Integer(String) parses the decoded one-char text as a decimal int and
            // auto-unboxes it. If that text is not a digit it throws NumberFormatException, which
            // aborts the whole parse.
            int protoKey = new Integer(decodeString(0, 1, 4065));
            // If the key is absent or its value can't be read as a number, firstPosition takes
            // protoKey instead of 0.
            insertScreenConfig.firstPosition = jsonObject.optInt(decodeString(1, 14, 2783), protoKey);
            int protoKey2 = new Integer(decodeString(14, 15, 6433));
            insertScreenConfig.interval = jsonObject.optInt(decodeString(15, 23, 2819), protoKey2);
            int protoKey3 = new Integer(decodeString(23, 24, 1637));
            insertScreenConfig.threshold = jsonObject.optInt(decodeString(24, 33, 6277), protoKey3);
            // This decodes the same slice with the same XOR key as protoKey3, so preRequestCount
            // falls back to the same default as threshold.
            int protoKey4 = new Integer(decodeString(23, 24, 1637));
            insertScreenConfig.preRequestCount = jsonObject.optInt(decodeString(33, 48, 7424), protoKey4);
        }
    }

    @Override
    public JSONObject toJson(InsertScreenConfigItem.InsertScreenConfig insertScreenConfig, JSONObject jsonObject) {
        // Creates a JSONObject only for null; otherwise it adds to the caller's object and returns
        // it.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(48, 61, 4594), insertScreenConfig.firstPosition);
        JsonUtils.putValue(jsonObject, decodeString(61, 69, 9619), insertScreenConfig.interval);
        JsonUtils.putValue(jsonObject, decodeString(69, 78, 9692), insertScreenConfig.threshold);
        JsonUtils.putValue(jsonObject, decodeString(78, 93, 1518), insertScreenConfig.preRequestCount);
        return jsonObject;
    }
}
