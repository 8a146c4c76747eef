/*
 * Converts a whole ad record between JSON and AdInfo by fanning out to the parsers of each nested
 * block. readJson creates a fresh instance for each nested object field, lets that instance parse
 * its sub-object, builds the track list from an array and copies the download progress scalars.
 * writeJson mirrors the same twenty fields into a JSONObject. All JSON keys come from decodeString
 * slices of one shared table: reads use indices 0 to 243 and writes use 243 to 486.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoJsonConverter implements JsonParser<AdInfo> {

    // XOR-decodes the slice [l, r) of encodedChars with key k
    private static String decodeString(int l, int r, int k) {
        char[] cs = new char[r-l];
        for(int i = 0; i < r-l; i++) {
            cs[i] = (char) (encodedChars[l+i] ^ k);
        }
        return new String(cs);
    }

    /**
     * Read-side names fill indices 0 to 243 in field order and write-side names fill 243 to 486. A
     * read slice and its matching write slice have equal lengths, such as 10 for the first field
     * at [0, 10) and [243, 253), and 14 for the second at [10, 24) and [253, 267).
     */
    private static short[] encodedChars = new short[]{
            8379, 8382, 8344, 8379, 8361, 8383, 8339, 8372,
            8380, 8373, 8307, 8310, 8292, 8311, 8288, 8294,
            8315, 8289, 8311, 8288, 8283, 8316, 8308, 8317,
            8553, 8556, 8523, 8551, 8550, 8574, 8557, 8570,
            8571, 8545, 8551, 8550, 8513, 8550, 8558, 8551,
            1970, 1975, 1950, 1970, 1959, 1974, 1953, 1978,
            1970, 1983, 1946, 1981, 1973, 1980, 6309, 6304,
            6288, 6326, 6309, 6311, 6319, 6285, 6314, 6306,
            6315, 3477, 3486, 3462, 3487, 3485, 3486, 3472,
            3477, 3490, 3472, 3479, 3476, 3512, 3487, 3479,
            3486, 969, 974, 987, 974, 975, 969, 782,
            780, 785, 793, 780, 795, 781, 781, 1951,
            1923, 1962, 1933, 1950, 1966, 1941, 1944, 1929,
            1951, 7913, 7922, 7913, 7932, 7921, 7903, 7908,
            7913, 7928, 7918, 3048, 3043, 3067, 3042, 3040,
            3043, 3053, 3048, 3018, 3045, 3040, 3049, 3036,
            3053, 3064, 3044, 4380, 4375, 4367, 4374, 4372,
            4375, 4377, 4380, 4401, 4380, 5881, 5884, 5832,
            5866, 5885, 5876, 5879, 5881, 5884, 5841, 5878,
            5886, 5879, 1473, 1476, 1523, 1488, 1484, 1473,
            1491, 1480, 1513, 1486, 1478, 1487, 929, 932,
            915, 948, 953, 940, 933, 905, 942, 934,
            943, 755, 758, 705, 742, 747, 766, 759,
            731, 764, 756, 765, 672, 2083, 2086, 2051,
            2085, 2085, 2096, 2087, 2085, 2083, 2102, 2087,
            2059, 2092, 2084, 2093, 4936, 4941, 4987, 4940,
            4958, 4936, 4955, 4941, 4960, 4935, 4943, 4934,
            9960, 9965, 9945, 9979, 9958, 9965, 9980, 9962,
            9981, 9920, 9959, 9967, 9958, 3651, 3663, 3676,
            3663, 3693, 3663, 3672, 3653, 3651, 3650, 3704,
            3669, 3676, 3657, 3194, 3199, 3161, 3194, 3176,
            3198, 3154, 3189, 3197, 3188, 5988, 5985, 6003,
            5984, 6007, 6001, 5996, 6006, 5984, 6007, 5964,
            5995, 5987, 5994, 1102, 1099, 1132, 1088, 1089,
            1113, 1098, 1117, 1116, 1094, 1088, 1089, 1126,
            1089, 1097, 1088, 5443, 5446, 5487, 5443, 5462,
            5447, 5456, 5451, 5443, 5454, 5483, 5452, 5444,
            5453, 8918, 8915, 8931, 8901, 8918, 8916, 8924,
            8958, 8921, 8913, 8920, 7770, 7761, 7753, 7760,
            7762, 7761, 7775, 7770, 7789, 7775, 7768, 7771,
            7799, 7760, 7768, 7761, 736, 743, 754, 743,
            742, 736, 2391, 2389, 2376, 2368, 2389, 2370,
            2388, 2388, 5197, 5201, 5240, 5215, 5196, 5244,
            5191, 5194, 5211, 5197, 5899, 5904, 5899, 5918,
            5907, 5949, 5894, 5899, 5914, 5900, 1799, 1804,
            1812, 1805, 1807, 1804, 1794, 1799, 1829, 1802,
            1807, 1798, 1843, 1794, 1815, 1803, 3592, 3587,
            3611, 3586, 3584, 3587, 3597, 3592, 3621, 3592,
            9631, 9626, 9646, 9612, 9627, 9618, 9617, 9631,
            9626, 9655, 9616, 9624, 9617, 6782, 6779, 6732,
            6767, 6771, 6782, 6764, 6775, 6742, 6769, 6777,
            6768, 9113, 9116, 9131, 9100, 9089, 9108, 9117,
            9137, 9110, 9118, 9111, 4385, 4388, 4371, 4404,
            4409, 4396, 4389, 4361, 4398, 4390, 4399, 4466,
            3587, 3590, 3619, 3589, 3589, 3600, 3591, 3589,
            3587, 3606, 3591, 3627, 3596, 3588, 3597, 1710,
            1707, 1693, 1706, 1720, 1710, 1725, 1707, 1670,
            1697, 1705, 1696, 5737, 5740, 5720, 5754, 5735,
            5740, 5757, 5739, 5756, 5697, 5734, 5742, 5735,
            5774, 5762, 5777, 5762, 5792, 5762, 5781, 5768,
            5774, 5775, 5813, 5784, 5777, 5764};

    @Override
    public void readJson(AdInfo adInfo, JSONObject jsonObject) {
        // Null input returns before any nested object is created, so the existing references in
        // adInfo survive.
        if (jsonObject == null) {
            return;
        }
        // Each nested block is replaced by a new instance before parsing, so nothing from an
        // earlier readJson on the same adInfo carries over into these blocks; absent sub-objects
        // reach parseJson as null from optJSONObject.
        adInfo.adBaseInfo = new AdInfo.AdBaseInfo();
        adInfo.adBaseInfo.parseJson(jsonObject.optJSONObject(decodeString(0, 10, 8410)));
        adInfo.advertiserInfo = new AdInfo.AdvertiserInfo();
        adInfo.advertiserInfo.parseJson(jsonObject.optJSONObject(decodeString(10, 24, 8210)));
        adInfo.adConversionInfo = new AdInfo.AdConversionInfo();
        adInfo.adConversionInfo.parseJson(jsonObject.optJSONObject(decodeString(24, 40, 8456)));
        adInfo.adMaterialInfo = new AdInfo.AdMaterialInfo();
        adInfo.adMaterialInfo.parseJson(jsonObject.optJSONObject(decodeString(40, 54, 2003)));
        // The list is always recreated. A missing or non-array value leaves it empty rather than
        // null, and an array of three entries yields exactly three AdTrackInfo objects, even when
        // some entries are not objects and so reach parseJson as null.
        adInfo.adTrackInfoList = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray(decodeString(54, 65, 6340));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdInfo.AdTrackInfo adTrackInfo = new AdInfo.AdTrackInfo();
                adTrackInfo.parseJson(optJSONArray.optJSONObject(i));
                adInfo.adTrackInfoList.add(adTrackInfo);
            }
        }
        adInfo.downloadSafeInfo = new AdInfo.DownloadSafeInfo();
        adInfo.downloadSafeInfo.parseJson(jsonObject.optJSONObject(decodeString(65, 81, 3569)));
        // Status and progress fall back to 0 through optInt, and the two byte counters fall back
        // to 0L through optLong, when the key is missing or not numeric.
        adInfo.status = jsonObject.optInt(decodeString(81, 87, 954));
        adInfo.progress = jsonObject.optInt(decodeString(87, 95, 894));
        adInfo.soFarBytes = jsonObject.optLong(decodeString(95, 105, 2028));
        adInfo.totalBytes = jsonObject.optLong(decodeString(105, 115, 7837));
        // An explicit JSON null would make optString return the text null, so it is mapped to an
        // empty string; downloadId below follows the same rule.
        adInfo.downloadFilePath = jsonObject.optString(decodeString(115, 131, 2956));
        if (jsonObject.opt(decodeString(115, 131, 2956)) == JSONObject.NULL) {
            adInfo.downloadFilePath = "";
        }
        adInfo.downloadId = jsonObject.optString(decodeString(131, 141, 4472));
        if (jsonObject.opt(decodeString(131, 141, 4472)) == JSONObject.NULL) {
            adInfo.downloadId = "";
        }
        adInfo.adPreloadInfo = new AdInfo.AdPreloadInfo();
        adInfo.adPreloadInfo.parseJson(jsonObject.optJSONObject(decodeString(141, 154, 5784)));
        adInfo.adSplashInfo = new AdInfo.AdSplashInfo();
        adInfo.adSplashInfo.parseJson(jsonObject.optJSONObject(decodeString(154, 166, 1440)));
        // adStyleInfo and adStyleInfo2 are separate AdStyleInfo instances, read from two different
        // keys.
        adInfo.adStyleInfo = new AdStyleInfo();
        adInfo.adStyleInfo.parseJson(jsonObject.optJSONObject(decodeString(166, 177, 960)));
        adInfo.adStyleInfo2 = new AdStyleInfo();
        adInfo.adStyleInfo2.parseJson(jsonObject.optJSONObject(decodeString(177, 189, 658)));
        adInfo.adAggregateInfo = new AdInfo.AdAggregateInfo();
        adInfo.adAggregateInfo.parseJson(jsonObject.optJSONObject(decodeString(189, 204, 2114)));
        adInfo.adRewardInfo = new AdInfo.AdRewardInfo();
        adInfo.adRewardInfo.parseJson(jsonObject.optJSONObject(decodeString(204, 216, 4905)));
        adInfo.adProductInfo = new AdProductInfo();
        adInfo.adProductInfo.parseJson(jsonObject.optJSONObject(decodeString(216, 229, 9865)));
        // Like the other integer fields, this falls back to 0 when the key is missing.
        adInfo.ocpcActionType = jsonObject.optInt(decodeString(229, 243, 3628));
    }

    @Override
    public JSONObject writeJson(AdInfo adInfo, JSONObject jsonObject) {
        // A null target is replaced by a new object, which is then returned; a non-null target is
        // filled in place.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(243, 253, 3099), adInfo.adBaseInfo);
        JsonUtils.putValue(jsonObject, decodeString(253, 267, 5893), adInfo.advertiserInfo);
        JsonUtils.putValue(jsonObject, decodeString(267, 283, 1071), adInfo.adConversionInfo);
        JsonUtils.putValue(jsonObject, decodeString(283, 297, 5410), adInfo.adMaterialInfo);
        // The track list is passed to putValue as a List, not as a JSONArray.
        JsonUtils.putValue(jsonObject, decodeString(297, 308, 8887), adInfo.adTrackInfoList);
        JsonUtils.putValue(jsonObject, decodeString(308, 324, 7742), adInfo.downloadSafeInfo);
        // The download state fields are written in the same order they are read.
        JsonUtils.putValue(jsonObject, decodeString(324, 330, 659), adInfo.status);
        JsonUtils.putValue(jsonObject, decodeString(330, 338, 2343), adInfo.progress);
        JsonUtils.putValue(jsonObject, decodeString(338, 348, 5182), adInfo.soFarBytes);
        JsonUtils.putValue(jsonObject, decodeString(348, 358, 6015), adInfo.totalBytes);
        JsonUtils.putValue(jsonObject, decodeString(358, 374, 1891), adInfo.downloadFilePath);
        JsonUtils.putValue(jsonObject, decodeString(374, 384, 3692), adInfo.downloadId);
        JsonUtils.putValue(jsonObject, decodeString(384, 397, 9726), adInfo.adPreloadInfo);
        JsonUtils.putValue(jsonObject, decodeString(397, 409, 6687), adInfo.adSplashInfo);
        JsonUtils.putValue(jsonObject, decodeString(409, 420, 9208), adInfo.adStyleInfo);
        JsonUtils.putValue(jsonObject, decodeString(420, 432, 4416), adInfo.adStyleInfo2);
        JsonUtils.putValue(jsonObject, decodeString(432, 447, 3682), adInfo.adAggregateInfo);
        JsonUtils.putValue(jsonObject, decodeString(447, 459, 1743), adInfo.adRewardInfo);
        JsonUtils.putValue(jsonObject, decodeString(459, 472, 5640), adInfo.adProductInfo);
        JsonUtils.putValue(jsonObject, decodeString(472, 486, 5857), adInfo.ocpcActionType);
        return jsonObject;
    }
}
