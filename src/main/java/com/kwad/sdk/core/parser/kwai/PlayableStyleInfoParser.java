/*
 * Reads and writes the single playableOrientation int of AdInfo.PlayableStyleInfo against a
 * JSONObject, decoding each key at call time by XOR from a short table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PlayableStyleInfoParser implements JsonParser<AdInfo.PlayableStyleInfo> {
    private static short[] encodedShorts = {657, 653, 640, 664, 640, 643, 653, 644, 686, 659, 648, 644, 655, 661, 640, 661, 648, 654, 655, 3561, 3573, 3576, 3552, 3576, 3579, 3573, 3580, 3542, 3563, 3568, 3580, 3575, 3565, 3576, 3565, 3568, 3574, 3575};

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
            // Slices 0–19 and 19–38 are the same length, one per direction, and each is decoded
            // with its own key.
            charArrayToBeReturned[i] = (char) (PlayableStyleInfoParser.encodedShorts[start + i] ^ key);
        }
        return new String(charArrayToBeReturned);
    }

    @Override
    public void parseJson(AdInfo.PlayableStyleInfo playableStyleInfo, JSONObject jsonObject) {
        // A null source leaves playableOrientation unchanged rather than resetting it to 0.
        if (jsonObject == null) {
            return;
        }
        // optInt returns 0 when the key is absent, null or not numeric, so a missing orientation
        // cannot be told apart from an explicit 0.
        playableStyleInfo.playableOrientation = jsonObject.optInt(PlayableStyleInfoParser.decodeString(0, 19, 737));
    }

    @Override
    public JSONObject toJson(AdInfo.PlayableStyleInfo playableStyleInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // Passing null returns a new object. Otherwise the caller's object is modified in
            // place and returned.
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, PlayableStyleInfoParser.decodeString(19, 38, 3481), playableStyleInfo.playableOrientation);
        return jsonObject;
    }
}
