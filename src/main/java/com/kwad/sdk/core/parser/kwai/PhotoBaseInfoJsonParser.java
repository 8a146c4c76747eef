/*
 * Fills and serializes PhotoInfo.BaseInfo across fourteen fields: ids, counters and times read as
 * longs, a position and a source type read as ints, and five text fields read as strings. Every
 * JSON key comes from decodeString over the static encryptedChars table, with parseJson reading
 * slices 0 to 149 and toJson slices 149 to 297. parseJson relies on the optLong, optInt and
 * optString defaults for absent keys and turns JSON nulls in string fields into empty strings.
 * toJson writes all fields into the given or a new object and returns it.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoBaseInfoJsonParser
        implements JsonParser<PhotoInfo.BaseInfo> {
    /**
     * Table of encoded key text, split into consecutive slices, one per key and direction.
     */
    private static short[] encryptedChars;

    // XOR-decodes the slice [start, end) of encryptedChars with the given key
    private static String decodeString(int start, int end, int key) {
        // Each char is the table entry XORed with key and cut to 16 bits. A slice past the table's
        // end throws ArrayIndexOutOfBoundsException.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (PhotoBaseInfoJsonParser.encryptedChars[i +
                    start] ^ key);
        }
        return new String(result);
    }


    @Override
    public void parseJson(PhotoInfo.BaseInfo baseInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong returns 0 when the key is absent or its value can't be read as a number.
        baseInfo.photoId = jsonObject.optLong(decodeString(0, 7, 1598));

        // str is reused for each string field so that the null check looks up the exact key just
        // read.
        String str = decodeString(7, 19, 7244);
        baseInfo.sdkExtraData = jsonObject.optString(str);
        if (jsonObject.opt(str) == JSONObject.NULL) {
            baseInfo.sdkExtraData = "";
        }

        str = decodeString(19, 24, 3862);
        baseInfo.title = jsonObject.optString(str);
        if (jsonObject.opt(str) == JSONObject.NULL) {
            baseInfo.title = "";
        }
        str = decodeString(24, 32, 2015);
        baseInfo.shareUrl = jsonObject.optString(str);
        if (jsonObject.opt(str) == JSONObject.NULL) {
            baseInfo.shareUrl = "";
        }


        // The fallback for waterMarkPosition comes from a one-character slice parsed as an
        // Integer. optInt uses it only when the key is missing or its value isn't numeric.
        Integer obj = new Integer(decodeString(32, 33, 3133));
        baseInfo.waterMarkPosition = jsonObject.optInt(decodeString(33, 50, 2083),
                obj.intValue());

        str = decodeString(50, 57, 4965);
        baseInfo.recoExt = jsonObject.optString(str);
        if (jsonObject.opt(str) == JSONObject.NULL) {
            baseInfo.recoExt = "";
        }
        // The counters and times below default to 0 through optLong when absent, overwriting any
        // earlier value.
        baseInfo.likeCount = jsonObject.optLong(decodeString(57, 66, 9712));

        baseInfo.commentCount = jsonObject.optLong(decodeString(66, 78, 9376));

        baseInfo.viewCount = jsonObject.optLong(decodeString(78, 87, 1715));

        baseInfo.createTime = jsonObject.optLong(decodeString(87, 97, 5417));

        str = decodeString(97, 106, 6527);
        baseInfo.videoDesc = jsonObject.optString(str);
        if (jsonObject.opt(str) == JSONObject.NULL) {
            baseInfo.videoDesc = "";
        }

        baseInfo.playTimes = jsonObject.optLong(decodeString(106, 115, 193));

        baseInfo.videoUrlCacheTime =
                jsonObject.optLong(decodeString(115, 132, 2656));

        // contentSourceType is read as an int and defaults to 0, unlike waterMarkPosition, which
        // has its own fallback.
        baseInfo.contentSourceType = jsonObject.optInt(decodeString(132, 149, 359));
    }

    @Override
    public JSONObject toJson(PhotoInfo.BaseInfo baseInfo, JSONObject jsonObject) {
        // A null input creates a new object. Otherwise entries are added to the caller's object
        // and that instance is returned.
        JSONObject result = jsonObject;
        if (result == null) {
            result = new JSONObject();
        }
        JsonUtils.putValue(result, decodeString(149, 156, 1722), baseInfo.photoId);

        JsonUtils.putValue(result, decodeString(156, 168, 318), baseInfo.sdkExtraData);

        JsonUtils.putValue(result, decodeString(168, 173, 2274), baseInfo.title);

        JsonUtils.putValue(result, decodeString(173, 181, 2467), baseInfo.shareUrl);

        // waterMarkPosition is written as stored, including when it came from the parse fallback.
        JsonUtils.putValue(result, decodeString(181, 198, 9467), baseInfo.waterMarkPosition);

        JsonUtils.putValue(result, decodeString(198, 205, 7456), baseInfo.recoExt);

        JsonUtils.putValue(result, decodeString(205, 214, 693), baseInfo.likeCount);

        JsonUtils.putValue(result, decodeString(214, 226, 2124), baseInfo.commentCount);

        JsonUtils.putValue(result, decodeString(226, 235, 4493), baseInfo.viewCount);

        JsonUtils.putValue(result, decodeString(235, 245, 2983), baseInfo.createTime);

        JsonUtils.putValue(result, decodeString(245, 254, 1335), baseInfo.videoDesc);

        JsonUtils.putValue(result, decodeString(254, 263, 3981), baseInfo.playTimes);

        JsonUtils.putValue(result, decodeString(263, 280, 8888), baseInfo.videoUrlCacheTime);

        JsonUtils.putValue(result, decodeString(280, 297, 5609), baseInfo.contentSourceType);
        return result;
    }

    static {
        // Class initialization runs this block before any method of the class, so decodeString
        // never sees a null table.
        short[] encoded = new short[]{1614, 1622, 1617, 1610, 1617, 1655, 1626, 7231, 7208, 7207, 7177, 7220, 7224, 7230, 7213, 7176, 7213, 7224, 7213, 3938, 3967, 3938, 3962, 3955, 1964, 1975, 1982, 1965, 1978, 1930, 1965, 1971, 3084, 2132, 2114, 2135, 2118, 2129, 2158, 2114, 2129, 2120, 2163, 2124, 2128, 2122, 2135, 2122, 2124, 2125, 4887, 4864, 4870, 4874, 4896, 4893, 4881, 9628, 9625, 9627, 9621, 9651, 9631, 9605, 9630, 9604, 9411, 9423, 9421, 9421, 9413, 9422, 9428, 9443, 9423, 9429, 9422, 9428, 1733, 1754, 1750, 1732, 1776, 1756, 1734, 1757, 1735, 5450, 5467, 5452, 5448, 5469, 5452, 5501, 5440, 5444, 5452, 6409, 6422, 6427, 6426, 6416, 6459, 6426, 6412, 6428, 177, 173, 160, 184, 149, 168, 172, 164, 178, 2582, 2569, 2564, 2565, 2575, 2613, 2578, 2572, 2595, 2561, 2563, 2568, 2565, 2612, 2569, 2573, 2565, 260, 264, 265, 275, 258, 265, 275, 308, 264, 274, 277, 260, 258, 307, 286, 279, 258, 1738, 1746, 1749, 1742, 1749, 1779, 1758, 333, 346, 341, 379, 326, 330, 332, 351, 378, 351, 330, 351, 2198, 2187, 2198, 2190, 2183, 2512, 2507, 2498, 2513, 2502, 2550, 2513, 2511, 9356, 9370, 9359, 9374, 9353, 9398, 9370, 9353, 9360, 9387, 9364, 9352, 9362, 9359, 9362, 9364, 9365, 7506, 7493, 7491, 7503, 7525, 7512, 7508, 729, 732, 734, 720, 758, 730, 704, 731, 705, 2095, 2083, 2081, 2081, 2089, 2082, 2104, 2063, 2083, 2105, 2082, 2104, 4603, 4580, 4584, 4602, 4558, 4578, 4600, 4579, 4601, 3012, 3029, 3010, 3014, 3027, 3010, 3059, 3022, 3018, 3010, 1345, 1374, 1363, 1362, 1368, 1395, 1362, 1348, 1364, 4093, 4065, 4076, 4084, 4057, 4068, 4064, 4072, 4094, 8910, 8913, 8924, 8925, 8919, 8941, 8906, 8916, 8955, 8921, 8923, 8912, 8925, 8940, 8913, 8917, 8925, 5514, 5510, 5511, 5533, 5516, 5511, 5533, 5562, 5510, 5532, 5531, 5514, 5516, 5565, 5520, 5529, 5516};
        encryptedChars = encoded;
    }
}
