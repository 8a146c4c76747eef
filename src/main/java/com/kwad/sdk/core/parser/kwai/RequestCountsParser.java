/*
 * Converts four int request counters between a JSONObject and a RequestCounts. The keys are
 * decoded from the encodedChars table: indices 0 to 40 for fromJson and 41 to 81 for toJson. The
 * table is the only shared state and is only read.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.request.model.RequestModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class RequestCountsParser implements JsonParser<RequestModel.RequestCounts> {
    /**
     * Each counter's key is a run of nine to thirteen entries, XOR-ed with a key passed at the
     * call site.
     */
    private static short[] encodedChars = {9893, 9890, 9892, 9907, 9911, 9915, 9858, 9903, 9894, 9907, 1054, 1042, 1035, 1061, 1052, 1055, 1030, 1054, 1046, 1667, 1671, 1664, 1720, 1665, 1666, 1691, 1667, 1675, 7396, 7410, 7413, 7413, 7394, 7401, 7411, 7377, 7400, 7403, 7410, 7402, 7394, 4393, 4398, 4392, 4415, 4411, 4407, 4366, 4387, 4394, 4415, 8593, 8605, 8580, 8618, 8595, 8592, 8585, 8593, 8601, 6452, 6448, 6455, 6415, 6454, 6453, 6444, 6452, 6460, 4017, 4007, 4000, 4000, 4023, 4028, 4006, 3972, 4029, 4030, 4007, 4031, 4023};

    // Decodes encodedChars[start, end) by XOR with the given key.
    private static String decodeString(int start, int end, int key) {
        // The char array length is end minus start, for example 13 for (28, 41).
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(RequestModel.RequestCounts requestCounts, JSONObject json) {
        // A null object leaves all four counters as they were.
        if (json != null) {
            // optInt yields 0 for an absent or non-numeric value, so a missing counter reads as
            // zero.
            requestCounts.count1 = json.optInt(decodeString(0, 10, 9942));
            requestCounts.count2 = json.optInt(decodeString(10, 19, 1139));
            requestCounts.count3 = json.optInt(decodeString(19, 28, 1774));
            requestCounts.count4 = json.optInt(decodeString(28, 41, 7303));
        }
    }

    @Override
    public JSONObject toJson(RequestModel.RequestCounts requestCounts, JSONObject json) {
        // A new object is made when none is supplied, so the result is never null.
        if (json == null) {
            json = new JSONObject();
        }
        int count1 = requestCounts.count1;
        // result aliases json; the four puts fill the object that is returned.
        JSONObject result = json;
        JsonUtils.put(json, decodeString(41, 51, 4442), count1);
        JsonUtils.put(result, decodeString(51, 60, 8700), requestCounts.count2);
        JsonUtils.put(result, decodeString(60, 69, 6489), requestCounts.count3);
        JsonUtils.put(result, decodeString(69, 82, 4050), requestCounts.count4);
        return json;
    }
}
