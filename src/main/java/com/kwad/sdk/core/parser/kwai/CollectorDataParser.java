/*
 * Converts a SensorEventSnapshot to and from a JSONObject. parseJson reads the sensor type as an
 * int and the timestamp as a long, and toJson writes both fields back. Each key name is rebuilt at
 * call time by decodeString from a slice of encodedChars, so no key appears as a literal.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.collector.kwai.SensorEventSnapshot;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CollectorDataParser implements JsonParser<SensorEventSnapshot> {
    /**
     * Four encoded keys sit back to back: parseJson uses slices [0,10) and [10,19), and toJson
     * uses [19,29) and [29,38), each with its own XOR key.
     */
    private static short[] encodedChars = {1094, 1104, 1115, 1094, 1114, 1095, 1121, 1100, 1093, 1104, 8429, 8432, 8436, 8444, 8426, 8429, 8440, 8436, 8425, 9239, 9217, 9226, 9239, 9227, 9238, 9264, 9245, 9236, 9217, 4832, 4861, 4857, 4849, 4839, 4832, 4853, 4857, 4836};

    @Override
    public void parseJson(SensorEventSnapshot json, JSONObject jsonObject) {
        // A null object leaves the snapshot unchanged. A missing or non-numeric key yields 0
        // through optInt and optLong.
        if (jsonObject != null) {
            json.sensorType = jsonObject.optInt(decodeString(0, 10, 1077));
            json.timestampSeconds = jsonObject.optLong(decodeString(10, 19, 8345));
        }
    }

    @Override
    public JSONObject toJson(SensorEventSnapshot json, JSONObject jsonObject) {
        // With no target object a fresh one is made; otherwise the fields are added to the
        // caller's object, which is also returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(19, 29, 9316), json.sensorType);
        JsonUtils.putValue(jsonObject, decodeString(29, 38, 4756), json.timestampSeconds);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // The output length is range minus index; for example, decodeString(10, 19, 8345) yields 9
        // chars, each short XORed with 8345 and narrowed to char.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
