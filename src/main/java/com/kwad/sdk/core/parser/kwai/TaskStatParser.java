/*
 * Maps a TaskStat's adStyle, taskType and count ints to and from a JSONObject. It is used per
 * element when a TaskStatList array is parsed. Each key is XOR-decoded from a slice of
 * encodedChars.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.request.model.TaskStat;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TaskStatParser implements JsonParser<TaskStat> {
    /**
     * Six keys back to back: [0,7), [7,15) and [15,20) are read by parseJson; [20,27), [27,35) and
     * [35,40) are written by toJson.
     */
    private static short[] encodedChars = {627, 630, 577, 614, 619, 638, 631, 4770, 4791, 4773, 4797, 4738, 4783, 4774, 4787, 1394, 1406, 1380, 1407, 1381, 87, 82, 101, 66, 79, 90, 83, 2941, 2920, 2938, 2914, 2909, 2928, 2937, 2924, 7680, 7692, 7702, 7693, 7703};

    @Override
    public void parseJson(TaskStat json, JSONObject jsonObject) {
        // A null object changes nothing. Each optInt gives 0 for a missing or non-numeric value,
        // so a partial object still leaves every field set.
        if (jsonObject != null) {
            json.adStyle = jsonObject.optInt(decodeString(0, 7, 530));
            json.taskType = jsonObject.optInt(decodeString(7, 15, 4822));
            json.count = jsonObject.optInt(decodeString(15, 20, 1297));
        }
    }

    @Override
    public JSONObject toJson(TaskStat json, JSONObject jsonObject) {
        // When no object is supplied a new one is created; either way the same instance is
        // returned after the three writes.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(20, 27, 54), json.adStyle);
        JsonUtils.putValue(jsonObject, decodeString(27, 35, 2825), json.taskType);
        JsonUtils.putValue(jsonObject, decodeString(35, 40, 7779), json.count);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // For the slice [7,15) this builds 8 chars, each short XORed with 4822.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
