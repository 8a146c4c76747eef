/*
 * Moves the fourteen fields of AdInfo.AdMaterialInfo.MaterialFeature between the object and a JSON
 * object, covering ints, longs and strings. Every key comes from decodeKey over one large short
 * table. parseJson walks the table's first fourteen runs (codes 0-143) in field order, and toJson
 * walks the next fourteen (143-286) in the same order. Numeric fields fall back to 0 when absent
 * and string fields to an empty string. Both methods must keep their field order matched to the
 * table runs.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class MaterialFeatureJsonParser implements JsonParser<AdInfo.AdMaterialInfo.MaterialFeature> {
    /**
     * Runs are contiguous and each has its own length, for example 0-11 and 11-22 are 11 codes
     * each. Because the indices are literal constants, inserting codes in the middle requires
     * updating every later start and end pair.
     */
    private static short[] encodedKeys = new short[]{(short) 343, (short) 340, (short) 336, (short) 325, (short) 324, (short) 323, (short) 340, (short) 357, (short) 328, (short) 321, (short) 340, (short) 4688, (short) 4700, (short) 4681, (short) 4696, (short) 4687, (short) 4692, (short) 4700, (short) 4689, (short) 4712, (short) 4687, (short) 4689, (short) 5384, (short) 5392, (short) 5399, (short) 5388, (short) 5399, (short) 5425, (short) 5404, (short) 2589, (short) 2577, (short) 2568, (short) 2587, (short) 2572, (short) 2603, (short) 2572, (short) 2578, (short) 589, (short) 594, (short) 607, (short) 606, (short) 596, (short) 639, (short) 590, (short) 585, (short) 602, (short) 591, (short) 594, (short) 596, (short) 597, (short) 2487, (short) 2488, (short) 2467, (short) 2466, (short) 2469, (short) 2455, (short) 2467, (short) 2480, (short) 2492, (short) 2484, (short) 7705, (short) 7703, (short) 7694, (short) 7689, (short) 7737, (short) 7706, (short) 7704, (short) 7696, (short) 7708, (short) 7689, (short) 7700, (short) 7694, (short) 7701, (short) 7711, (short) 7726, (short) 7689, (short) 7703, (short) 8285, (short) 8271, (short) 8264, (short) 8282, (short) 8297, (short) 8261, (short) 8284, (short) 8271, (short) 8280, (short) 8319, (short) 8280, (short) 8262, (short) 1076, (short) 1067, (short) 1062, (short) 1063, (short) 1069, (short) 1045, (short) 1067, (short) 1062, (short) 1078, (short) 1066, (short) 2074, (short) 2053, (short) 2056, (short) 2057, (short) 2051, (short) 2084, (short) 2057, (short) 2053, (short) 2059, (short) 2052, (short) 2072, (short) 8392, (short) 8397, (short) 8399, (short) 8385, (short) 8423, (short) 8395, (short) 8401, (short) 8394, (short) 8400, (short) 1018, (short) 1014, (short) 1012, (short) 1012, (short) 1020, (short) 1015, (short) 1005, (short) 986, (short) 1014, (short) 1004, (short) 1015, (short) 1005, (short) 7158, (short) 7146, (short) 7152, (short) 7159, (short) 7142, (short) 7136, (short) 546, (short) 549, (short) 572, (short) 565, (short) 537, (short) 564, (short) 2078, (short) 2077, (short) 2073, (short) 2060, (short) 2061, (short) 2058, (short) 2077, (short) 2092, (short) 2049, (short) 2056, (short) 2077, (short) 7393, (short) 7405, (short) 7416, (short) 7401, (short) 7422, (short) 7397, (short) 7405, (short) 7392, (short) 7385, (short) 7422, (short) 7392, (short) 9699, (short) 9723, (short) 9724, (short) 9703, (short) 9724, (short) 9690, (short) 9719, (short) 4623, (short) 4611, (short) 4634, (short) 4617, (short) 4638, (short) 4665, (short) 4638, (short) 4608, (short) 9248, (short) 9279, (short) 9266, (short) 9267, (short) 9273, (short) 9234, (short) 9251, (short) 9252, (short) 9271, (short) 9250, (short) 9279, (short) 9273, (short) 9272, (short) 6584, (short) 6583, (short) 6572, (short) 6573, (short) 6570, (short) 6552, (short) 6572, (short) 6591, (short) 6579, (short) 6587, (short) 2041, (short) 2039, (short) 2030, (short) 2025, (short) 2009, (short) 2042, (short) 2040, (short) 2032, (short) 2044, (short) 2025, (short) 2036, (short) 2030, (short) 2037, (short) 2047, (short) 1998, (short) 2025, (short) 2039, (short) 7678, (short) 7660, (short) 7659, (short) 7673, (short) 7626, (short) 7654, (short) 7679, (short) 7660, (short) 7675, (short) 7644, (short) 7675, (short) 7653, (short) 6045, (short) 6018, (short) 6031, (short) 6030, (short) 6020, (short) 6076, (short) 6018, (short) 6031, (short) 6047, (short) 6019, (short) 6048, (short) 6079, (short) 6066, (short) 6067, (short) 6073, (short) 6046, (short) 6067, (short) 6079, (short) 6065, (short) 6078, (short) 6050, (short) 2201, (short) 2204, (short) 2206, (short) 2192, (short) 2230, (short) 2202, (short) 2176, (short) 2203, (short) 2177, (short) 7338, (short) 7334, (short) 7332, (short) 7332, (short) 7340, (short) 7335, (short) 7357, (short) 7306, (short) 7334, (short) 7356, (short) 7335, (short) 7357, (short) 8266, (short) 8278, (short) 8268, (short) 8267, (short) 8282, (short) 8284, (short) 539, (short) 540, (short) 517, (short) 524, (short) 544, (short) 525};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        // start and end form a half-open range, so (143, 154) reads 11 codes and yields an 11-char
        // key.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdInfo.AdMaterialInfo.MaterialFeature materialFeature, JSONObject json) {
        // A null json skips all assignments and leaves the feature's current values.
        if (json != null) {
            // optInt gives 0 when the key is missing or its value is not numeric. A numeric string
            // such as "3" is converted to 3, and a double such as 3.9 is truncated to 3.
            materialFeature.featureType = json.optInt(decodeKey(0, 11, 305));
            // optString returns "" when the key is absent but the text "null" for an explicit JSON
            // null, which the following check overwrites with "". Every string field here repeats
            // this two-step read.
            materialFeature.materialUrl = json.optString(decodeKey(11, 22, 4669));
            if (json.opt(decodeKey(11, 22, 4669)) == JSONObject.NULL) {
                materialFeature.materialUrl = "";
            }
            // photoId is read as a long, so ids above Integer.MAX_VALUE (2147483647) are kept
            // intact; a missing id becomes 0.
            materialFeature.photoId = json.optLong(decodeKey(22, 29, 5496));
            materialFeature.coverUrl = json.optString(decodeKey(29, 37, 2686));
            if (json.opt(decodeKey(29, 37, 2686)) == JSONObject.NULL) {
                materialFeature.coverUrl = "";
            }
            // videoDuration, like videoWidth and videoHeight below, is an int read with 0 as its
            // fallback.
            materialFeature.videoDuration = json.optInt(decodeKey(37, 50, 571));
            materialFeature.firstFrame = json.optString(decodeKey(50, 60, 2513));
            if (json.opt(decodeKey(50, 60, 2513)) == JSONObject.NULL) {
                materialFeature.firstFrame = "";
            }
            materialFeature.blurBackgroundUrl = json.optString(decodeKey(60, 77, 7803));
            if (json.opt(decodeKey(60, 77, 7803)) == JSONObject.NULL) {
                materialFeature.blurBackgroundUrl = "";
            }
            materialFeature.webpCoverUrl = json.optString(decodeKey(77, 89, 8234));
            if (json.opt(decodeKey(77, 89, 8234)) == JSONObject.NULL) {
                materialFeature.webpCoverUrl = "";
            }
            materialFeature.videoWidth = json.optInt(decodeKey(89, 99, 1090));
            materialFeature.videoHeight = json.optInt(decodeKey(99, 110, 2156));
            // Both counts use optLong, so totals beyond the int range do not wrap.
            materialFeature.likeCount = json.optLong(decodeKey(110, 119, 8356));
            materialFeature.commentCount = json.optLong(decodeKey(119, 131, 921));
            materialFeature.source = json.optInt(decodeKey(131, 137, 7045));
            // Only this last string key is decoded once into a local; the others decode their run
            // twice, once for optString and once for opt.
            String key = decodeKey(137, 143, 592);
            materialFeature.ruleId = json.optString(key);
            if (json.opt(key) == JSONObject.NULL) {
                materialFeature.ruleId = "";
            }
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdMaterialInfo.MaterialFeature materialFeature, JSONObject json) {
        // A null argument is replaced by a fresh object. A caller-supplied object keeps its other
        // entries and has these fourteen keys set or overwritten.
        if (json == null) {
            json = new JSONObject();
        }
        // The writes follow the same field order as parseJson, each using the run after the
        // previous one, from 143-154 through 280-286.
        JsonUtils.putValue(json, decodeKey(143, 154, 2168), materialFeature.featureType);
        JsonUtils.putValue(json, decodeKey(154, 165, 7308), materialFeature.materialUrl);
        JsonUtils.putValue(json, decodeKey(165, 172, 9619), materialFeature.photoId);
        JsonUtils.putValue(json, decodeKey(172, 180, 4716), materialFeature.coverUrl);
        JsonUtils.putValue(json, decodeKey(180, 193, 9302), materialFeature.videoDuration);
        JsonUtils.putValue(json, decodeKey(193, 203, 6622), materialFeature.firstFrame);
        JsonUtils.putValue(json, decodeKey(203, 220, 1947), materialFeature.blurBackgroundUrl);
        JsonUtils.putValue(json, decodeKey(220, 232, 7561), materialFeature.webpCoverUrl);
        JsonUtils.putValue(json, decodeKey(232, 242, 6123), materialFeature.videoWidth);
        JsonUtils.putValue(json, decodeKey(242, 253, 6102), materialFeature.videoHeight);
        JsonUtils.putValue(json, decodeKey(253, 262, 2293), materialFeature.likeCount);
        JsonUtils.putValue(json, decodeKey(262, 274, 7369), materialFeature.commentCount);
        JsonUtils.putValue(json, decodeKey(274, 280, 8249), materialFeature.source);
        JsonUtils.putValue(json, decodeKey(280, 286, 617), materialFeature.ruleId);
        // Returns the object that was filled, which is the caller's own object when one was
        // passed.
        return json;
    }
}
