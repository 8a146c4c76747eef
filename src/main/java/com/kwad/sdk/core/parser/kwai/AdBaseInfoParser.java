/*
 * Copies an AdInfo.AdBaseInfo to and from a JSONObject: parseJson reads each field out of the
 * object, and toJson writes every field back into one. No JSON key appears as a literal. Each key
 * is rebuilt at call time by decode, from a slice of the shared ENCODED_VALUES table and an int
 * key. parseJson draws its keys from indices 0 to 484 and toJson from 484 to 957, so the two
 * methods never share a decode call. Missing numeric keys fall back to the optInt and optLong
 * default of 0. The nested image size, ABParams and H5Config values are handed to their own
 * parseJson methods.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; its only field is the static table, so every call depends only on its
 * arguments.
 */
public class AdBaseInfoParser implements JsonParser<AdInfo.AdBaseInfo> {
    /**
     * Every key used below is a contiguous run of this table, and the runs sit back to back from
     * index 0 to 957. Inserting, removing or editing any value shifts or changes every key after
     * it, so entries must only be touched together with the index ranges and keys that read them.
     */
    private static short[] ENCODED_VALUES = { 5514, 5531, 5516, 5512, 5533, 5504, 5535, 5516, 5536, 5517, 6526, 6523,
            6476, 6512, 6506, 6509, 6524, 6522, 6475, 6502, 6511, 6522, 1501, 1474, 1486, 1500, 1512, 1476, 1502, 1477,
            1503, 1102, 1113, 1110, 1144, 1093, 1097, 1103, 1116, 1145, 1116, 1097, 1116, 4736, 4741, 4773, 4740, 4754,
            4738, 4755, 4744, 4753, 4757, 4744, 4750, 4751, 3547, 3548, 3521, 3526, 3539, 3550, 3550, 3571, 3522, 3522,
            3582, 3539, 3536, 3543, 3550, 1144, 1127, 1138, 1145, 1110, 1127, 1127, 1115, 1142, 1141, 1138, 1147, 7090,
            7095, 7070, 7090, 7073, 7096, 7066, 7088, 7100, 7101, 2754, 2759, 2788, 2769, 2754, 2778, 2798, 2754, 2769,
            2760, 2794, 2752, 2764, 2765, 8232, 8237, 8218, 8230, 8252, 8251, 8234, 8236, 8205, 8236, 8250, 8234, 8251,
            8224, 8249, 8253, 8224, 8230, 8231, 9409, 9412, 9455, 9424, 9413, 9426, 9409, 9428, 9417, 9423, 9422, 9460,
            9433, 9424, 9413, 1045, 1040, 1077, 1047, 1024, 1053, 1051, 1050, 1072, 1041, 1031, 1047, 1030, 1053, 1028,
            1024, 1053, 1051, 1050, 1474, 1479, 1506, 1472, 1495, 1482, 1484, 1485, 1505, 1474, 1489, 1504, 1484, 1487,
            1484, 1489, 244, 241, 198, 253, 250, 226, 209, 224, 231, 244, 225, 252, 250, 251, 6875, 6858, 6858, 6900,
            6875, 6871, 6879, 4369, 4352, 4352, 4409, 4371, 4383, 4382, 4389, 4354, 4380, 2059, 2074, 2074, 2106, 2059,
            2057, 2049, 2059, 2061, 2063, 2084, 2059, 2055, 2063, 8805, 8820, 8820, 8791, 8807, 8811, 8822, 8801, 9215,
            9198, 9198, 9178, 9201, 9193, 9200, 9202, 9201, 9215, 9210, 9181, 9201, 9195, 9200, 9194, 9178, 9211, 9197,
            9213, 506, 491, 491, 472, 506, 495, 510, 508, 500, 489, 482, 9569, 9584, 9584, 9558, 9573, 9586, 9587, 9577,
            9583, 9582, 7530, 7526, 7547, 7545, 7526, 7547, 7528, 7549, 7520, 7526, 7527, 7495, 7528, 7524, 7532, 5782,
            5767, 5765, 5773, 5767, 5761, 5763, 5813, 5775, 5788, 5763, 330, 347, 347, 354, 326, 330, 332, 334, 382,
            345, 327, 2646, 2631, 2631, 2686, 2650, 2646, 2640, 2642, 2660, 2654, 2637, 2642, 935, 950, 950, 898, 931,
            949, 933, 948, 943, 950, 946, 943, 937, 936, 8117, 8126, 8113, 8114, 8124, 8117, 8067, 8123, 8121, 8096,
            8081, 8116, 58, 63, 24, 58, 56, 51, 62, 8, 44, 50, 47, 56, 51, 2041, 2032, 2040, 2040, 76, 73, 110, 76, 78,
            69, 72, 126, 72, 78, 66, 67, 73, 6973, 6949, 6951, 6974, 6941, 6955, 6957, 6945, 6944, 6954, 736, 742, 757,
            744, 6494, 6465, 6476, 6477, 6471, 6520, 6468, 6473, 6481, 6477, 6476, 6502, 6523, 4656, 4658, 4655, 4644,
            4661, 4643, 4660, 4622, 4641, 4653, 4645, 1652, 1641, 1633, 1601, 1648, 1635, 1648, 1660, 2112, 2139, 2140,
            2116, 2150, 2113, 2143, 9180, 9171, 9174, 9180, 9172, 9194, 9165, 9171, 717, 705, 704, 728, 763, 732, 706,
            1566, 1554, 1555, 1547, 1576, 1551, 1553, 7974, 7971, 7942, 7987, 7987, 7989, 7982, 7973, 7986, 7987, 7970,
            7955, 7998, 7991, 7970, 1402, 1387, 1394, 1374, 1379, 1387, 1355, 1402, 1385, 1402, 1398, 4037, 4048, 4034,
            4058, 4069, 4040, 4033, 4052, 2669, 2684, 2667, 2671, 2682, 2663, 2680, 2667, 2631, 2666, 3433, 3436, 3419,
            3431, 3453, 3450, 3435, 3437, 3420, 3441, 3448, 3437, 9261, 9266, 9278, 9260, 9240, 9268, 9262, 9269, 9263,
            3785, 3806, 3793, 3839, 3778, 3790, 3784, 3803, 3838, 3803, 3790, 3803, 258, 263, 295, 262, 272, 256, 273,
            266, 275, 279, 266, 268, 269, 9430, 9425, 9420, 9419, 9438, 9427, 9427, 9470, 9423, 9423, 9459, 9438, 9437,
            9434, 9427, 5281, 5310, 5291, 5280, 5263, 5310, 5310, 5250, 5295, 5292, 5291, 5282, 5879, 5874, 5851, 5879,
            5860, 5885, 5855, 5877, 5881, 5880, 847, 842, 873, 860, 847, 855, 867, 847, 860, 837, 871, 845, 833, 832,
            5352, 5357, 5338, 5350, 5372, 5371, 5354, 5356, 5325, 5356, 5370, 5354, 5371, 5344, 5369, 5373, 5344, 5350,
            5351, 2527, 2522, 2545, 2510, 2523, 2508, 2527, 2506, 2519, 2513, 2512, 2538, 2503, 2510, 2523, 3846, 3843,
            3878, 3844, 3859, 3854, 3848, 3849, 3875, 3842, 3860, 3844, 3861, 3854, 3863, 3859, 3854, 3848, 3849, 8491,
            8494, 8459, 8489, 8510, 8483, 8485, 8484, 8456, 8491, 8504, 8457, 8485, 8486, 8485, 8504, 5300, 5297, 5254,
            5309, 5306, 5282, 5265, 5280, 5287, 5300, 5281, 5308, 5306, 5307, 5063, 5078, 5078, 5096, 5063, 5067, 5059,
            4712, 4729, 4729, 4672, 4714, 4710, 4711, 4700, 4731, 4709, 4236, 4253, 4253, 4285, 4236, 4238, 4230, 4236,
            4234, 4232, 4259, 4236, 4224, 4232, 1123, 1138, 1138, 1105, 1121, 1133, 1136, 1127, 5455, 5470, 5470, 5482,
            5441, 5465, 5440, 5442, 5441, 5455, 5450, 5485, 5441, 5467, 5440, 5466, 5482, 5451, 5469, 5453, 4233, 4248,
            4248, 4267, 4233, 4252, 4237, 4239, 4231, 4250, 4241, 7416, 7401, 7401, 7375, 7420, 7403, 7402, 7408, 7414,
            7415, 8321, 8333, 8336, 8338, 8333, 8336, 8323, 8342, 8331, 8333, 8332, 8364, 8323, 8335, 8327, 921, 904,
            906, 898, 904, 910, 908, 954, 896, 915, 908, 3613, 3596, 3596, 3637, 3601, 3613, 3611, 3609, 3625, 3598,
            3600, 8867, 8882, 8882, 8843, 8879, 8867, 8869, 8871, 8849, 8875, 8888, 8871, 8881, 8864, 8864, 8852, 8885,
            8867, 8883, 8866, 8889, 8864, 8868, 8889, 8895, 8894, 7038, 7029, 7034, 7033, 7031, 7038, 6984, 7024, 7026,
            7019, 7002, 7039, 1697, 1700, 1667, 1697, 1699, 1704, 1701, 1683, 1719, 1705, 1716, 1699, 1704, 7316, 7313,
            7350, 7316, 7318, 7325, 7312, 7334, 7312, 7318, 7322, 7323, 7313, 1545, 1553, 1555, 1546, 1577, 1567, 1561,
            1557, 1556, 1566, 4873, 4879, 4892, 4865, 3916, 3923, 3934, 3935, 3925, 3946, 3926, 3931, 3907, 3935, 3934,
            3956, 3945, 7418, 7416, 7397, 7406, 7423, 7401, 7422, 7364, 7403, 7399, 7407, 7025, 7020, 7012, 6980, 7029,
            7014, 7029, 7033, 1765, 1790, 1785, 1761, 1731, 1764, 1786, 5647, 5632, 5637, 5647, 5639, 5689, 5662, 5632,
            2191, 2179, 2178, 2202, 2233, 2206, 2176, 6582, 6579, 6550, 6563, 6563, 6565, 6590, 6581, 6562, 6563, 6578,
            6531, 6574, 6567, 6578, 1652, 1637, 1660, 1616, 1645, 1637, 1605, 1652, 1639, 1652, 1656, 5663, 5642, 5656,
            5632, 5695, 5650, 5659, 5646 };

    // XORs each value of the given range with the key to rebuild a string
    private static String decode(int firstIndex, int lastIndex, int key) {
        // lastIndex is exclusive, so the result has lastIndex - firstIndex chars, one per table
        // entry; for example, decode(0, 10, k) yields a 10-char string. A range reaching past the
        // table throws ArrayIndexOutOfBoundsException, and lastIndex below firstIndex gives a
        // negative array size.
        char[] chars = new char[lastIndex - firstIndex];
        for (int i = 0; i < lastIndex - firstIndex; i++) {
            // The XOR is done in int and then cast to char, so only the low 16 bits of the result
            // survive. Nothing is cached, and each call rebuilds its string from scratch.
            chars[i] = (char) (ENCODED_VALUES[firstIndex + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject json) {
        // A null object returns at once and leaves every field of adBaseInfo as it was; nothing is
        // reset.
        if (json == null) {
            return;
        }

        // optLong yields 0 when the key is missing or its value cannot be read as a number; the
        // optInt calls below behave the same way.
        adBaseInfo.creativeId = json.optLong(decode(0, 10, 5609));

        adBaseInfo.adSourceType = json.optInt(decode(10, 22, 6431));

        adBaseInfo.viewCount = json.optLong(decode(22, 31, 1451));

        // Each string field decodes its key twice, once for the read and once for the null check,
        // and both calls must use the same range and key to test the same entry.
        adBaseInfo.sdkExtraData = json.optString(decode(31, 43, 1085));
        // A key that is present but holds JSON null is matched by identity against JSONObject.NULL
        // and stored as "", whatever text optString produced for it. A key that is absent is left
        // to optString's own default.
        if (json.opt(decode(31, 43, 1085)) == JSONObject.NULL) {
            adBaseInfo.sdkExtraData = "";
        }

        adBaseInfo.adDescription = json.optString(decode(43, 56, 4833));
        if (json.opt(decode(43, 56, 4833)) == JSONObject.NULL) {
            adBaseInfo.adDescription = "";
        }

        adBaseInfo.installAppLabel = json.optString(decode(56, 71, 3506));
        if (json.opt(decode(56, 71, 3506)) == JSONObject.NULL) {
            adBaseInfo.installAppLabel = "";
        }

        adBaseInfo.openAppLabel = json.optString(decode(71, 83, 1047));
        if (json.opt(decode(71, 83, 1047)) == JSONObject.NULL) {
            adBaseInfo.openAppLabel = "";
        }

        adBaseInfo.adMarkIcon = json.optString(decode(83, 93, 7123));
        if (json.opt(decode(83, 93, 7123)) == JSONObject.NULL) {
            adBaseInfo.adMarkIcon = "";
        }

        adBaseInfo.adGrayMarkIcon = json.optString(decode(93, 107, 2723));
        if (json.opt(decode(93, 107, 2723)) == JSONObject.NULL) {
            adBaseInfo.adGrayMarkIcon = "";
        }

        adBaseInfo.adSourceDescription = json.optString(decode(107, 126, 8265));
        if (json.opt(decode(107, 126, 8265)) == JSONObject.NULL) {
            adBaseInfo.adSourceDescription = "";
        }

        adBaseInfo.adOperationType = json.optInt(decode(126, 141, 9376));

        adBaseInfo.adActionDescription = json.optString(decode(141, 160, 1140));
        if (json.opt(decode(141, 160, 1140)) == JSONObject.NULL) {
            adBaseInfo.adActionDescription = "";
        }

        adBaseInfo.adActionBarColor = json.optString(decode(160, 176, 1443));
        if (json.opt(decode(160, 176, 1443)) == JSONObject.NULL) {
            adBaseInfo.adActionBarColor = "";
        }

        adBaseInfo.adShowDuration = json.optInt(decode(176, 190, 149));

        adBaseInfo.appName = json.optString(decode(190, 197, 6842));
        if (json.opt(decode(190, 197, 6842)) == JSONObject.NULL) {
            adBaseInfo.appName = "";
        }

        adBaseInfo.appIconUrl = json.optString(decode(197, 207, 4464));
        if (json.opt(decode(197, 207, 4464)) == JSONObject.NULL) {
            adBaseInfo.appIconUrl = "";
        }

        adBaseInfo.appPackageName = json.optString(decode(207, 221, 2154));
        if (json.opt(decode(207, 221, 2154)) == JSONObject.NULL) {
            adBaseInfo.appPackageName = "";
        }

        adBaseInfo.appScore = json.optInt(decode(221, 229, 8708));

        adBaseInfo.appDownloadCountDesc = json.optString(decode(229, 249, 9118));
        if (json.opt(decode(229, 249, 9118)) == JSONObject.NULL) {
            adBaseInfo.appDownloadCountDesc = "";
        }

        adBaseInfo.appCategory = json.optString(decode(249, 260, 411));
        if (json.opt(decode(249, 260, 411)) == JSONObject.NULL) {
            adBaseInfo.appCategory = "";
        }

        adBaseInfo.appVersion = json.optString(decode(260, 270, 9472));
        if (json.opt(decode(260, 270, 9472)) == JSONObject.NULL) {
            adBaseInfo.appVersion = "";
        }

        adBaseInfo.corporationName = json.optString(decode(270, 285, 7433));
        if (json.opt(decode(270, 285, 7433)) == JSONObject.NULL) {
            adBaseInfo.corporationName = "";
        }

        adBaseInfo.packageSize = json.optLong(decode(285, 296, 5862));

        // The list is replaced on every parse, so appImageUrl ends up empty rather than null when
        // the array is missing.
        adBaseInfo.appImageUrl = new ArrayList<>();
        JSONArray appImageUrlArray = json.optJSONArray(decode(296, 307, 299));
        if (appImageUrlArray != null) {
            for (int i = 0; i < appImageUrlArray.length(); i++) {
                // Each element must be a JSON string. Any other element, including JSON null,
                // makes the cast throw ClassCastException, which propagates out of parseJson and
                // leaves all later fields unparsed.
                adBaseInfo.appImageUrl.add((String)appImageUrlArray.opt(i));
            }
        }

        // A fresh MaterialSize is always created, even when the key is absent. Whatever
        // optJSONObject returns for the key, possibly null, is passed to its parseJson.
        adBaseInfo.appImageSize = new AdInfo.MaterialSize();
        adBaseInfo.appImageSize.parseJson(json.optJSONObject(decode(307, 319, 2615)));

        adBaseInfo.appDescription = json.optString(decode(319, 333, 966));
        if (json.opt(decode(319, 333, 966)) == JSONObject.NULL) {
            adBaseInfo.appDescription = "";
        }

        adBaseInfo.enableSkipAd = json.optInt(decode(333, 345, 8144));

        adBaseInfo.adCacheSwitch = json.optInt(decode(345, 358, 91));

        // The fallback comes from turning a decoded 4-char string from range 358 to 362 into a
        // Long. It is computed on every call, even when the key is present, so that text must stay
        // parseable as a long or a NumberFormatException is thrown.
        adBaseInfo.adCacheSecond = json.optLong(decode(362, 375, 45), new Long(decode(358, 362, 1992)));

        adBaseInfo.skipSecond = json.optInt(decode(375, 385, 6990));

        adBaseInfo.ecpm = json.optInt(decode(385, 389, 645));

        adBaseInfo.videoPlayedNS = json.optString(decode(389, 402, 6440));
        if (json.opt(decode(389, 402, 6440)) == JSONObject.NULL) {
            adBaseInfo.videoPlayedNS = "";
        }

        adBaseInfo.productName = json.optString(decode(402, 413, 4672));
        if (json.opt(decode(402, 413, 4672)) == JSONObject.NULL) {
            adBaseInfo.productName = "";
        }

        // The ABParams is created before parsing, so mABParams is never left null by this method.
        adBaseInfo.mABParams = new ABParams();
        try {
            // This field is stored as JSON text inside a string value, not as a nested object.
            // When the key is missing, optString gives "", the JSONObject constructor throws, and
            // the catch below leaves the empty ABParams in place. An exception raised inside
            // ABParams.parseJson is swallowed the same way.
            adBaseInfo.mABParams.parseJson(new JSONObject(json.optString(decode(413, 421, 1553))));
        } catch (Exception e) {

        }

        adBaseInfo.showUrl = json.optString(decode(421, 428, 2099));
        if (json.opt(decode(421, 428, 2099)) == JSONObject.NULL) {
            adBaseInfo.showUrl = "";
        }

        adBaseInfo.clickUrl = json.optString(decode(428, 436, 9151));
        if (json.opt(decode(428, 436, 9151)) == JSONObject.NULL) {
            adBaseInfo.clickUrl = "";
        }

        adBaseInfo.convUrl = json.optString(decode(436, 443, 686));
        if (json.opt(decode(443, 450, 1661)) == JSONObject.NULL) {
            adBaseInfo.convUrl = "";
        }

        adBaseInfo.adAttributeType = json.optInt(decode(450, 465, 8007));

        // Like the image size, a new H5Config is always created, and the nested object or null is
        // passed to it.
        adBaseInfo.apiExpParam = new AdInfo.H5Config();
        adBaseInfo.apiExpParam.parseJson(json.optJSONObject(decode(465, 476, 1307)));

        adBaseInfo.taskType = json.optInt(decode(476, 484, 4017));
    }

    @Override
    public JSONObject toJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject json) {
        // When a target object is given, fields are written into it and any existing entries under
        // the same keys are replaced. Otherwise a new object is built and returned.
        if (json == null) {
            json = new JSONObject();
        }

        // Keys here come from the second half of the table, from 484 to 957, and are written in
        // the same order in which parseJson reads them.
        JsonUtils.put(json, decode(484, 494, 2574), adBaseInfo.creativeId);

        JsonUtils.put(json, decode(494, 506, 3336), adBaseInfo.adSourceType);

        JsonUtils.put(json, decode(506, 515, 9307), adBaseInfo.viewCount);

        JsonUtils.put(json, decode(515, 527, 3770), adBaseInfo.sdkExtraData);

        JsonUtils.put(json, decode(527, 540, 355), adBaseInfo.adDescription);

        JsonUtils.put(json, decode(540, 555, 9407), adBaseInfo.installAppLabel);

        JsonUtils.put(json, decode(555, 567, 5326), adBaseInfo.openAppLabel);

        JsonUtils.put(json, decode(567, 577, 5782), adBaseInfo.adMarkIcon);

        JsonUtils.put(json, decode(577, 591, 814), adBaseInfo.adGrayMarkIcon);

        JsonUtils.put(json, decode(591, 610, 5257), adBaseInfo.adSourceDescription);

        JsonUtils.put(json, decode(610, 625, 2494), adBaseInfo.adOperationType);

        JsonUtils.put(json, decode(625, 644, 3943), adBaseInfo.adActionDescription);

        JsonUtils.put(json, decode(644, 660, 8522), adBaseInfo.adActionBarColor);

        JsonUtils.put(json, decode(660, 674, 5333), adBaseInfo.adShowDuration);

        JsonUtils.put(json, decode(674, 681, 5030), adBaseInfo.appName);

        JsonUtils.put(json, decode(681, 691, 4617), adBaseInfo.appIconUrl);

        JsonUtils.put(json, decode(691, 705, 4333), adBaseInfo.appPackageName);

        JsonUtils.put(json, decode(705, 713, 1026), adBaseInfo.appScore);

        JsonUtils.put(json, decode(713, 733, 5422), adBaseInfo.appDownloadCountDesc);

        JsonUtils.put(json, decode(733, 744, 4328), adBaseInfo.appCategory);

        JsonUtils.put(json, decode(744, 754, 7321), adBaseInfo.appVersion);

        JsonUtils.put(json, decode(754, 769, 8418), adBaseInfo.corporationName);

        JsonUtils.put(json, decode(769, 780, 1001), adBaseInfo.packageSize);

        // The list and the nested objects at 298, 326 and 316 are handed to JsonUtils.put as they
        // are, except ABParams.
        JsonUtils.put(json, decode(780, 791, 3708), adBaseInfo.appImageUrl);

        JsonUtils.put(json, decode(791, 803, 8898), adBaseInfo.appImageSize);

        JsonUtils.put(json, decode(803, 817, 8912), adBaseInfo.appDescription);

        JsonUtils.put(json, decode(817, 829, 6939), adBaseInfo.enableSkipAd);

        JsonUtils.put(json, decode(829, 842, 1728), adBaseInfo.adCacheSwitch);

        JsonUtils.put(json, decode(842, 855, 7413), adBaseInfo.adCacheSecond);

        JsonUtils.put(json, decode(855, 865, 1658), adBaseInfo.skipSecond);

        JsonUtils.put(json, decode(865, 869, 4972), adBaseInfo.ecpm);

        JsonUtils.put(json, decode(869, 882, 3898), adBaseInfo.videoPlayedNS);

        JsonUtils.put(json, decode(882, 893, 7306), adBaseInfo.productName);

        // ABParams is flattened to its JSON text, the same shape parseJson expects when it
        // rebuilds the field with new JSONObject. This needs mABParams to be non-null, which
        // parseJson always ensures.
        JsonUtils.put(json, decode(893, 901, 6932), adBaseInfo.mABParams.toJson().toString());

        JsonUtils.put(json, decode(901, 908, 1686), adBaseInfo.showUrl);

        JsonUtils.put(json, decode(908, 916, 5740), adBaseInfo.clickUrl);

        JsonUtils.put(json, decode(916, 923, 2284), adBaseInfo.convUrl);

        JsonUtils.put(json, decode(923, 938, 6615), adBaseInfo.adAttributeType);

        JsonUtils.put(json, decode(938, 949, 1557), adBaseInfo.apiExpParam);

        JsonUtils.put(json, decode(949, 957, 5739), adBaseInfo.taskType);

        // The returned object is the caller's own object when one was passed in, not a copy.
        return json;
    }
}
