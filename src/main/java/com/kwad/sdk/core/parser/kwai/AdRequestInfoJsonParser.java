/*
 * Maps an AdRequestInfo to and from a JSON object with two string fields. Each JSON key is rebuilt
 * at call time from the short table by decodeKey. parseJson reads its keys from the first two runs
 * of the table, and toJson writes with keys from the last two, so the table and the index ranges
 * passed to decodeKey must change together.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.request.model.AdRequestInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdRequestInfoJsonParser implements JsonParser<AdRequestInfo> {
    /**
     * Holds four consecutive runs of codes, 15, 11, 15 and 11 entries long (52 in all); each run
     * is read by exactly one pair of start and end indices, with its own XOR value.
     */
    private static short[] encodedKeys = new short[]{(short) 5742, (short) 5741, (short) 5741, (short) 5740, (short) 5705, (short) 5740, (short) 5696, (short) 5693, (short) 5726, (short) 5741, (short) 5754, (short) 5755, (short) 5729, (short) 5735, (short) 5734, (short) 9309, (short) 9310, (short) 9310, (short) 9311, (short) 9338, (short) 9311, (short) 9331, (short) 9230, (short) 9326, (short) 9289, (short) 9303, (short) 3071, (short) 3068, (short) 3068, (short) 3069, (short) 3032, (short) 3069, (short) 3025, (short) 2988, (short) 3023, (short) 3068, (short) 3051, (short) 3050, (short) 3056, (short) 3062, (short) 3063, (short) 8920, (short) 8923, (short) 8923, (short) 8922, (short) 8959, (short) 8922, (short) 8950, (short) 8843, (short) 8939, (short) 8908, (short) 8914};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        // The result has end - start chars, so (0, 15) gives 15. An end below start throws
        // NegativeArraySizeException, and an end past 52 throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdRequestInfo adRequestInfo, JSONObject json) {
        // A null json leaves both fields as they were.
        if (json != null) {
            // optString yields "" for a missing key but the text "null" for an explicit JSON null,
            // so the opt check below replaces that with an empty string.
            adRequestInfo.primaryValue = json.optString(decodeKey(0, 15, 5640));
            if (json.opt(decodeKey(0, 15, 5640)) == JSONObject.NULL) {
                adRequestInfo.primaryValue = "";
            }
            // The key is decoded once into a local and reused here, unlike the field above, which
            // decodes the same run twice.
            String key = decodeKey(15, 26, 9275);
            adRequestInfo.secondaryValue = json.optString(key);
            if (json.opt(key) == JSONObject.NULL) {
                adRequestInfo.secondaryValue = "";
            }
        }
    }

    @Override
    public JSONObject toJson(AdRequestInfo adRequestInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Entries under the same keys in a caller-supplied object are overwritten, and that same
        // object is returned.
        JsonUtils.putValue(json, decodeKey(26, 41, 2969), adRequestInfo.primaryValue);
        JsonUtils.putValue(json, decodeKey(41, 52, 8894), adRequestInfo.secondaryValue);
        return json;
    }
}
