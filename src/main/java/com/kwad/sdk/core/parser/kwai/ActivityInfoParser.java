/*
 * Converts ActivityInfo's two int fields to and from a JSONObject. At call time, decodeString
 * rebuilds each JSON key by XORing a slice of the shared short table with a key passed by the
 * caller. parseJson and toJson decode from separate slices, so reading and writing never reuse a
 * decoded string.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ActivityInfoParser implements JsonParser<ActivityInfo> {
    /**
     * Holds the encoded characters for every key back to back. Each call site names its own
     * start/end pair, so these values must stay in step with those index pairs.
     */
    private static short[] encodedShorts = {6996, 6998, 6977, 7009, 6988, 6981, 6992, 7036, 6993, 1298, 1282, 1284, 1295, 1284, 1333, 1304, 1297, 1284, 1320, 1285, 5504, 5506, 5525, 5557, 5528, 5521, 5508, 5544, 5509, 9156, 9172, 9170, 9177, 9170, 9187, 9166, 9159, 9170, 9214, 9171};

    /**
     * Decodes encoded string
     *
     * @param start start index (inclusive)
     * @param end   end index (exclusive)
     * @param key   key value to xor encoded characters
     * @return decoded string
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArrayToBeReturned = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            // Each short is XORed with key and narrowed to char. An end beyond the table throws
            // ArrayIndexOutOfBoundsException, and end below start throws
            // NegativeArraySizeException at the allocation above.
            charArrayToBeReturned[i] = (char) (ActivityInfoParser.encodedShorts[start + i] ^ key);
        }
        return new String(charArrayToBeReturned);
    }

    @Override
    public void parseJson(ActivityInfo activityInfo, JSONObject jsonObject) {
        // A null source returns early, so both fields keep whatever values they had before.
        if (jsonObject == null) {
            return;
        }
        activityInfo.actTypeId = jsonObject.optInt(ActivityInfoParser.decodeString(0, 9, 6965));
        activityInfo.sceneTypeId = jsonObject.optInt(ActivityInfoParser.decodeString(9, 20, 1377));
    }

    @Override
    public JSONObject toJson(ActivityInfo activityInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, ActivityInfoParser.decodeString(20, 29, 5601), activityInfo.actTypeId);
        JsonUtils.put(jsonObject, ActivityInfoParser.decodeString(29, 40, 9143), activityInfo.sceneTypeId);
        return jsonObject;
    }
}
