/*
 * Converts AdStyleInfo.PlayEndInfo to and from JSON: two int fields plus three nested objects.
 * parseJson replaces each nested object with a fresh instance and hands it the matching
 * sub-object, so earlier nested state is dropped. toJson passes the nested objects themselves to
 * JsonUtils.put. All keys come from decodeString over one contiguous short table, with parse and
 * serialize reading separate slices.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PlayEndInfoParser implements JsonParser<AdStyleInfo.PlayEndInfo> {
    private static short[] encodedShorts = {7180, 7169, 7176, 7197, 6263, 6252, 6251, 6259, 6216, 6245, 6250, 6240, 6253, 6250, 6243, 6228, 6245, 6243, 6241, 6199, 5424, 5429, 5382, 5428, 5427, 5394, 5424, 5411, 5429, 5400, 5439, 5431, 5438, 9013, 9022, 9012, 8964, 9023, 8992, 8964, 9023, 9023, 9020, 8978, 9009, 8994, 8985, 9022, 9014, 9023, 2448, 2455, 2442, 2449, 2434, 2455, 2454, 2444, 2457, 2452, 2472, 2457, 2444, 2459, 2448, 2489, 2460, 2481, 2454, 2462, 2455, 9358, 9347, 9354, 9375, 1169, 1162, 1165, 1173, 1198, 1155, 1164, 1158, 1163, 1164, 1157, 1202, 1155, 1157, 1159, 1233, 312, 317, 270, 316, 315, 282, 312, 299, 317, 272, 311, 319, 310, 6986, 6977, 6987, 7035, 6976, 7007, 7035, 6976, 6976, 6979, 7021, 6990, 7005, 7014, 6977, 6985, 6976, 934, 929, 956, 935, 948, 929, 928, 954, 943, 930, 926, 943, 954, 941, 934, 911, 938, 903, 928, 936, 929};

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
            // Each char is the table value XORed with the slice's key. An index pair outside the
            // table throws instead of returning a shorter string.
            charArrayToBeReturned[i] = (char) (PlayEndInfoParser.encodedShorts[start + i] ^ key);
        }
        return new String(charArrayToBeReturned);
    }

    @Override
    public void parseJson(AdStyleInfo.PlayEndInfo playEndInfo, JSONObject jsonObject) {
        // A null source returns before the nested fields are replaced, so they keep their previous
        // values, which may still be null.
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 for a missing or non-numeric key, so type and showLandingPage3 read as 0
        // when absent.
        playEndInfo.type = jsonObject.optInt(PlayEndInfoParser.decodeString(0, 4, 7288));
        playEndInfo.showLandingPage3 = jsonObject.optInt(PlayEndInfoParser.decodeString(4, 20, 6148));
        playEndInfo.adWebCardInfo = new AdStyleInfo.PlayEndInfo.AdWebCardInfo();
        // optJSONObject returns null when the key is missing or its value is not an object. In
        // that case the nested parseJson receives null, but the fresh instance is still assigned
        // to the field.
        playEndInfo.adWebCardInfo.parseJson(jsonObject.optJSONObject(PlayEndInfoParser.decodeString(20, 33, 5457)));
        playEndInfo.endTopToolBarInfo = new AdStyleInfo.PlayEndInfo.EndTopToolBarInfo();
        playEndInfo.endTopToolBarInfo.parseJson(jsonObject.optJSONObject(PlayEndInfoParser.decodeString(33, 50, 9040)));
        playEndInfo.horizontalPatchAdInfo = new AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo();
        playEndInfo.horizontalPatchAdInfo.parseJson(jsonObject.optJSONObject(PlayEndInfoParser.decodeString(50, 71, 2552)));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayEndInfo playEndInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, PlayEndInfoParser.decodeString(71, 75, 9466), playEndInfo.type);
        JsonUtils.put(jsonObject, PlayEndInfoParser.decodeString(75, 91, 1250), playEndInfo.showLandingPage3);
        // The nested objects are handed over as they are. Their JSON form is decided by
        // JsonUtils.put, not by this class, and a null field is passed through unchanged.
        JsonUtils.put(jsonObject, PlayEndInfoParser.decodeString(91, 104, 345), playEndInfo.adWebCardInfo);
        JsonUtils.put(jsonObject, PlayEndInfoParser.decodeString(104, 121, 6959), playEndInfo.endTopToolBarInfo);
        JsonUtils.put(jsonObject, PlayEndInfoParser.decodeString(121, 142, 974), playEndInfo.horizontalPatchAdInfo);
        return jsonObject;
    }
}
