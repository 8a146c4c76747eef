/*
 * Serializes the on-screen position of a video inside a web card: four ratios read as doubles and
 * four margins or sizes read as ints. As in the other converters, every key is rebuilt at call
 * time by XORing a slice of encodedValues with a seed. parseJson uses the first 89 elements, and
 * toJson uses elements from 89 onward.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class VideoPositionConverter implements JsonParser<WebCardVideoPositionHandler.VideoPosition> {
    private static short[] encodedValues = {7279, 7270, 7269, 7287, 7246, 7266, 7281, 7268, 7274, 7277, 7249, 7266, 7287,
            7274, 7276, 7277, 3341, 3350, 3337, 3380, 3352, 3339, 3358, 3344, 3351, 3371, 3352, 3341,
            3344, 3350, 3351, 4288, 4318, 4307, 4291, 4319, 4325, 4310, 4291, 4318, 4312, 4313, 3631,
            3618, 3630, 3616, 3631, 3635, 3600, 3630, 3619, 3635, 3631, 3605, 3622, 3635, 3630, 3624, 3625,
            5719, 5726, 5725, 5711, 5750, 5722, 5705, 5724, 5714, 5717, 7701, 7694, 7697, 7724, 7680, 7699,
            7686, 7688, 7695, 4629, 4619, 4614, 4630, 4618, 4104, 4101, 4105, 4103, 4104, 4116, 2928, 2937,
            2938, 2920, 2897, 2941, 2926, 2939, 2933, 2930, 2894, 2941, 2920, 2933, 2931, 2930, 600, 579,
            604, 609, 589, 606, 587, 581, 578, 638, 589, 600, 581, 579, 578, 1034, 1044, 1049,
            1033, 1045, 1071, 1052, 1033, 1044, 1042, 1043, 199, 202, 198, 200, 199, 219, 248, 198,
            203, 219, 199, 253, 206, 219, 198, 192, 193, 6069, 6076, 6079, 6061, 6036, 6072, 6059,
            6078, 6064, 6071, 8296, 8307, 8300, 8273, 8317, 8302, 8315, 8309, 8306, 7435, 7445, 7448,
            7432, 7444, 1934, 1923, 1935, 1921, 1934, 1938,

    };

    // XORs encodedValues[index, size) with seed to build a JSON key
    private static String decodeString(int index, int size, int seed) {
        // Element count is size minus index; each short is XORed with seed and cast to char.
        char[] chars = new char[size - index];
        for (int i = 0; i < size - index; i++) {
            chars[i] = (char) (encodedValues[index + i] ^ seed);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject jsonObject) {
        // A null source leaves every position field as it was.
        if (jsonObject == null) {
            return;
        }

        // Ratios default to NaN when missing or non-numeric, because optDouble is called without a
        // fallback.
        videoPosition.leftMarginRation = jsonObject.optDouble(decodeString(0, 16, 7171));
        videoPosition.topMarginRation = jsonObject.optDouble(decodeString(16, 31, 3449));
        videoPosition.widthRation = jsonObject.optDouble(decodeString(31, 42, 4279));
        videoPosition.heightWidthRation = jsonObject.optDouble(decodeString(42, 59, 3655));
        // Integer fields default to 0 when missing, and optInt truncates a fractional JSON number,
        // so 3.7 becomes 3.
        videoPosition.leftMargin = jsonObject.optInt(decodeString(59, 69, 5691));
        videoPosition.topMargin = jsonObject.optInt(decodeString(69, 78, 7777));
        videoPosition.width = jsonObject.optInt(decodeString(78, 83, 4706));
        videoPosition.height = jsonObject.optInt(decodeString(83, 89, 4192));
    }

    @Override
    public JSONObject toJson(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject jsonObject) {
        // A null target is replaced with a new object; otherwise the caller's object is filled and
        // returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Slice lengths here match those in parseJson field by field (16, 15, 11, 17, 10, 9, 5,
        // 6), but the seeds differ.
        JsonUtils.putValue(jsonObject, decodeString(89, 105, 2844), videoPosition.leftMarginRation);
        JsonUtils.putValue(jsonObject, decodeString(105, 120, 556), videoPosition.topMarginRation);
        JsonUtils.putValue(jsonObject, decodeString(120, 131, 1149), videoPosition.widthRation);
        JsonUtils.putValue(jsonObject, decodeString(131, 148, 175), videoPosition.heightWidthRation);
        JsonUtils.putValue(jsonObject, decodeString(148, 158, 6105), videoPosition.leftMargin);
        JsonUtils.putValue(jsonObject, decodeString(158, 167, 8220), videoPosition.topMargin);
        JsonUtils.putValue(jsonObject, decodeString(167, 172, 7548), videoPosition.width);
        JsonUtils.putValue(jsonObject, decodeString(172, 178, 2022), videoPosition.height);

        return jsonObject;
    }
}
