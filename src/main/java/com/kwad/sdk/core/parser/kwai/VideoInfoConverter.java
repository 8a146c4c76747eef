/*
 * Moves a photo's video description between its fields and a JSONObject: three text fields,
 * duration, size, pixel dimensions and four placement ratios. Keys come from decodeString, which
 * XORs slices of a shared short table with per-key seeds. parseJson reads strings with
 * null-to-empty handling and reads integers and doubles with library defaults. It gives the two
 * size ratios a fallback parsed from a decoded string. toJson writes all eleven fields back.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class VideoInfoConverter implements JsonParser<PhotoInfo.VideoInfo> {
    private static short[] encodedValues = {3200, 3231, 3218, 3219, 3225, 3235, 3204, 3226, 3289, 3285, 3290, 3293, 3282, 3281,
            3271, 3264, 9908, 9915, 9888, 9889, 9894, 9876, 9888, 9907, 9919, 9911, 9779, 9762,
            9765, 9782, 9763, 9790, 9784, 9785, 2278, 2300, 2287, 2288, 7216, 7214, 7203,
            7219, 7215, 6557, 6544, 6556, 6546, 6557, 6529, 3804, 3797, 3798, 3780, 3810,
            3793, 3780, 3801, 3807, 7754, 7761, 7758, 7788, 7775, 7754, 7767, 7761, 9486, 9489,
            9487, 9561, 9233, 9231, 9218, 9234, 9230, 9268, 9223, 9234, 9231, 9225, 4006,
            4011, 4007, 4009, 4006, 4026, 3996, 4015, 4026, 4007, 4001, 7223, 7208, 7205,
            7204, 7214, 7188, 7219, 7213, 2095, 2083, 2092, 2091, 2084, 2087, 2097, 2102,
            1244, 1235, 1224, 1225, 1230, 1276, 1224, 1243, 1239, 1247, 4357, 4372, 4371,
            4352, 4373, 4360, 4366, 4367, 5832, 5842, 5825, 5854, 2770, 2764, 2753, 2769,
            2765, 7082, 7079, 7083, 7077, 7082, 7094, 1393, 1400, 1403, 1385, 1359, 1404,
            1385, 1396, 1394, 4545, 4570, 4549, 4583, 4564, 4545, 4572, 4570, 2549, 2539, 2534,
            2550, 2538, 2512, 2531, 2550, 2539, 2541, 6493, 6480, 6492, 6482, 6493, 6465, 6503,
            6484, 6465, 6492, 6490,

    };

    // XORs encodedValues[index, size) with seed to build a JSON key
    private static String decodeString(int index, int size, int seed) {
        // The length is size minus index; each element is XORed with seed and truncated to a
        // 16-bit char.
        char[] chars = new char[size - index];
        for (int i = 0; i < size - index; i++) {
            chars[i] = (char) (encodedValues[index + i] ^ seed);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(PhotoInfo.VideoInfo videoInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        videoInfo.videoUrl = jsonObject.optString(decodeString(0, 8, 3318));
        // optString turns an explicit JSON null into the text "null", so this resets it to empty
        // text.
        if (jsonObject.opt(decodeString(0, 8, 3318)) == JSONObject.NULL) {
            videoInfo.videoUrl = "";
        }
        videoInfo.manifest = jsonObject.optString(decodeString(8, 16, 3252));
        if (jsonObject.opt(decodeString(8, 16, 3252)) == JSONObject.NULL) {
            videoInfo.manifest = "";
        }
        videoInfo.firstFrame = jsonObject.optString(decodeString(16, 26, 9938));
        if (jsonObject.opt(decodeString(16, 26, 9938)) == JSONObject.NULL) {
            videoInfo.firstFrame = "";
        }
        // duration is read as a long and the other counts as int; each missing key becomes 0.
        videoInfo.duration = jsonObject.optLong(decodeString(26, 34, 9815));
        videoInfo.size = jsonObject.optInt(decodeString(34, 38, 2197));
        videoInfo.width = jsonObject.optInt(decodeString(38, 43, 7239));
        videoInfo.height = jsonObject.optInt(decodeString(43, 49, 6645));
        // optDouble without a fallback returns NaN for a missing or non-numeric key, so leftRatio
        // and topRatio can end up NaN.
        videoInfo.leftRatio = jsonObject.optDouble(decodeString(49, 58, 3760));
        videoInfo.topRatio = jsonObject.optDouble(decodeString(58, 66, 7742));
        // Unlike leftRatio and topRatio, these two ratios fall back to a number parsed from the
        // four-element slice 66 to 70. The fallback is built before optDouble runs, on every call,
        // whether or not the key is present.
        videoInfo.widthRatio = jsonObject.optDouble(decodeString(70, 80, 9318), new Double(decodeString(66, 70, 9535)));
        videoInfo.heightRatio = jsonObject.optDouble(decodeString(80, 91, 4046), new Double(decodeString(66, 70, 9535)));
    }

    @Override
    public JSONObject toJson(PhotoInfo.VideoInfo videoInfo, JSONObject jsonObject) {
        // A null target makes toJson create the object; otherwise fields are written into the one
        // given, and that same instance is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // toJson takes keys from element 91 onward and writes every field unconditionally,
        // including ratios that parseJson may have left as NaN; how putValue handles those is
        // decided inside JsonUtils.
        JsonUtils.putValue(jsonObject, decodeString(91, 99, 7233), videoInfo.videoUrl);
        JsonUtils.putValue(jsonObject, decodeString(99, 107, 2114), videoInfo.manifest);
        JsonUtils.putValue(jsonObject, decodeString(107, 117, 1210), videoInfo.firstFrame);
        JsonUtils.putValue(jsonObject, decodeString(117, 125, 4449), videoInfo.duration);
        JsonUtils.putValue(jsonObject, decodeString(125, 129, 5819), videoInfo.size);
        JsonUtils.putValue(jsonObject, decodeString(129, 134, 2725), videoInfo.width);
        JsonUtils.putValue(jsonObject, decodeString(134, 140, 7106), videoInfo.height);
        JsonUtils.putValue(jsonObject, decodeString(140, 149, 1309), videoInfo.leftRatio);
        JsonUtils.putValue(jsonObject, decodeString(149, 157, 4533), videoInfo.topRatio);
        JsonUtils.putValue(jsonObject, decodeString(157, 167, 2434), videoInfo.widthRatio);
        JsonUtils.putValue(jsonObject, decodeString(167, 178, 6453), videoInfo.heightRatio);

        return jsonObject;
    }
}
