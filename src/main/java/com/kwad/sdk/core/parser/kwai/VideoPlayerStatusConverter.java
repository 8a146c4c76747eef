/*
 * Copies the two integer settings of a video player status, its type and its behavior, between the
 * object and JSON. decodeString rebuilds each key by XORing slices of the static table with a
 * seed. parseJson reads the settings with optInt, and toJson writes them with JsonUtils.putValue.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class VideoPlayerStatusConverter implements JsonParser<VideoPlayerStatus> {
    private static short[] encodedValues = {5624, 5571, 5628, 5617, 5616, 5626, 5573, 5625, 5620, 5612, 5616, 5607, 5569, 5612,
            5605, 5616, 1564, 1234, 1257, 1238, 1243, 1242, 1232, 1263, 1235, 1246, 1222, 1242,
            1229, 1277, 1242, 1239, 1246, 1225, 1238, 1232, 1229, 3255, 3212, 3251, 3262, 3263,
            3253, 3210, 3254, 3259, 3235, 3263, 3240, 3214, 3235, 3242, 3263, 6669, 6710, 6665,
            6660, 6661, 6671, 6704, 6668, 6657, 6681, 6661, 6674, 6690, 6661, 6664, 6657, 6678,
            6665, 6671, 6674,

    };

    // XORs encodedValues[index, size) with seed to build a JSON key
    private static String decodeString(int index, int size, int seed) {
        // (16, 17) yields a single character, the shortest slice in the table.
        char[] chars = new char[size - index];
        for (int i = 0; i < size - index; i++) {
            chars[i] = (char) (encodedValues[index + i] ^ seed);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(VideoPlayerStatus videoPlayerStatus, JSONObject jsonObject) {
        // A null source leaves both fields unchanged.
        if (jsonObject == null) {
            return;
        }

        // A missing or non-numeric type key yields 0.
        videoPlayerStatus.mVideoPlayerType = jsonObject.optInt(decodeString(0, 16, 5525));
        // The behavior fallback is parsed as an Integer from the one-element slice 16 to 17 on
        // every call, and it is used only when the key is missing or not numeric.
        videoPlayerStatus.mVideoPlayerBehavior = jsonObject.optInt(decodeString(17, 37, 1215), new Integer(decodeString(16, 17, 1581)));
    }

    @Override
    public JSONObject toJson(VideoPlayerStatus videoPlayerStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // toJson uses its own slices, 37 to 53 and 53 to 73, so the keys it writes are kept apart
        // from the ones parseJson reads.
        JsonUtils.putValue(jsonObject, decodeString(37, 53, 3290), videoPlayerStatus.mVideoPlayerType);
        JsonUtils.putValue(jsonObject, decodeString(53, 73, 6752), videoPlayerStatus.mVideoPlayerBehavior);

        return jsonObject;
    }
}
