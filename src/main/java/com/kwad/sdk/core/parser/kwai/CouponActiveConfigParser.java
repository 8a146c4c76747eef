/*
 * Maps an SdkConfigData.CouponActiveConfig to and from a JSONObject. fromJson copies six scalar
 * fields and three nested objects out of the JSON, and toJson writes the same nine fields into a
 * given or new object. Every JSON key is rebuilt at call time by decodeString, which XORs a fixed
 * slice of the shared encodedStrings table with a per-call constant. The two methods share only
 * that read-only table, so they can be called in any order.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CouponActiveConfigParser implements JsonParser<SdkConfigData.CouponActiveConfig> {
    /**
     * Read-only table of key characters. Each decodeString call uses its own contiguous slice, and
     * the slices used in this class follow one another from index 0 up to 234.
     */
    private static short[] encodedStrings = {3155, 3148, 3155, 3190, 3155, 3184, 3147, 3148, 3156, 3191, 3146, 3150, 3142, 3184, 3142, 3136, 3148, 3149, 3143, 3152, 27, 6, 27, 3, 10, 233, 255, 249, 245, 244, 254, 206, 243, 238, 246, 255, 9245, 9232, 9227, 9227, 9232, 9234, 9259, 9238, 9227, 9235, 9242, 1925, 1946, 1943, 1942, 1948, 1959, 1947, 1921, 1942, 1920, 1947, 1948, 1951, 1943, 9133, 9138, 9151, 9150, 9140, 9096, 9150, 9144, 9140, 9141, 9151, 9128, 6376, 6372, 6398, 6395, 6372, 6373, 6340, 6395, 6382, 6373, 6344, 6372, 6373, 6381, 6370, 6380, 6454, 6458, 6432, 6437, 6458, 6459, 6428, 6459, 6451, 6458, 6422, 6458, 6459, 6451, 6460, 6450, 6156, 6158, 6169, 6148, 6171, 6148, 6169, 6164, 6180, 6147, 6155, 6146, 5932, 5939, 5932, 5897, 5932, 5903, 5940, 5939, 5931, 5896, 5941, 5937, 5945, 5903, 5945, 5951, 5939, 5938, 5944, 5935, 1449, 1460, 1449, 1457, 1464, 4352, 4374, 4368, 4380, 4381, 4375, 4391, 4378, 4359, 4383, 4374, 1159, 1162, 1169, 1169, 1162, 1160, 1201, 1164, 1169, 1161, 1152, 6680, 6663, 6666, 6667, 6657, 6714, 6662, 6684, 6667, 6685, 6662, 6657, 6658, 6666, 5639, 5656, 5653, 5652, 5662, 5666, 5652, 5650, 5662, 5663, 5653, 5634, 7423, 7411, 7401, 7404, 7411, 7410, 7379, 7404, 7417, 7410, 7391, 7411, 7410, 7418, 7413, 7419, 731, 727, 717, 712, 727, 726, 753, 726, 734, 727, 763, 727, 726, 734, 721, 735, 1087, 1085, 1066, 1079, 1064, 1079, 1066, 1063, 1047, 1072, 1080, 1073};

    /**
     * Returns the characters at indices start up to, but not including, len, each XORed with key
     * and cut to 16 bits by the char cast. len is an end index, so decodeString(20, 25, k) yields
     * 5 characters. Equal start and len give an empty string. A len below start throws
     * NegativeArraySizeException, and an end past the table throws ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int start, int len, int key) {
        char[] result = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }


    @Override
    public void fromJson(SdkConfigData.CouponActiveConfig couponActiveConfig, JSONObject jsonObject) {
        // A null source leaves the target unchanged, so its fields keep whatever values they
        // already had.
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or its value is not numeric.
        couponActiveConfig.popUpShowTimeSeconds = jsonObject.optInt(decodeString(0, 20, 3107));
        couponActiveConfig.title = jsonObject.optString(decodeString(20, 25, 111));
        // Uses the same slice and key as the line above, so it checks the same entry. An explicit
        // JSON null is forced to an empty string, whatever optString returned for it; the next two
        // string fields follow this pattern.
        if (jsonObject.opt(decodeString(20, 25, 111)) == JSONObject.NULL) {
            couponActiveConfig.title = "";
        }
        couponActiveConfig.secondTitle = jsonObject.optString(decodeString(25, 36, 154));
        if (jsonObject.opt(decodeString(25, 36, 154)) == JSONObject.NULL) {
            couponActiveConfig.secondTitle = "";
        }
        couponActiveConfig.bottomTitle = jsonObject.optString(decodeString(36, 47, 9343));
        if (jsonObject.opt(decodeString(36, 47, 9343)) == JSONObject.NULL) {
            couponActiveConfig.bottomTitle = "";
        }
        couponActiveConfig.videoThreshold = jsonObject.optInt(decodeString(47, 61, 2035));
        couponActiveConfig.videoSeconds = jsonObject.optInt(decodeString(61, 73, 9179));
        // Each nested object is replaced by a fresh instance before parsing. This happens even
        // when optJSONObject returns null because the key is missing or is not an object; what
        // parseJson does with null is up to the nested type.
        couponActiveConfig.couponOpenConfig = new SdkConfigData.TemplateConfig();
        couponActiveConfig.couponOpenConfig.parseJson(jsonObject.optJSONObject(decodeString(73, 89, 6283)));
        couponActiveConfig.couponInfoConfig = new SdkConfigData.TemplateConfig();
        couponActiveConfig.couponInfoConfig.parseJson(jsonObject.optJSONObject(decodeString(89, 105, 6485)));
        couponActiveConfig.activityInfo = new ActivityInfo();
        couponActiveConfig.activityInfo.parseJson(jsonObject.optJSONObject(decodeString(105, 117, 6253)));
    }

    @Override
    public JSONObject toJson(SdkConfigData.CouponActiveConfig couponActiveConfig, JSONObject jsonObject) {
        // With a null target a new JSONObject is created; otherwise the fields are added to the
        // caller's object, which is also returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Keys here come from the slices 117 to 234, separate from the ones fromJson reads, so
        // they are decoded independently of the reading side.
        JsonUtils.put(jsonObject, decodeString(117, 137, 5980), couponActiveConfig.popUpShowTimeSeconds);
        JsonUtils.put(jsonObject, decodeString(137, 142, 1501), couponActiveConfig.title);
        JsonUtils.put(jsonObject, decodeString(142, 153, 4467), couponActiveConfig.secondTitle);
        JsonUtils.put(jsonObject, decodeString(153, 164, 1253), couponActiveConfig.bottomTitle);
        JsonUtils.put(jsonObject, decodeString(164, 178, 6766), couponActiveConfig.videoThreshold);
        JsonUtils.put(jsonObject, decodeString(178, 190, 5745), couponActiveConfig.videoSeconds);
        // The three nested objects are passed to JsonUtils.put as objects; this method does not
        // convert them itself.
        JsonUtils.put(jsonObject, decodeString(190, 206, 7324), couponActiveConfig.couponOpenConfig);
        JsonUtils.put(jsonObject, decodeString(206, 222, 696), couponActiveConfig.couponInfoConfig);
        JsonUtils.put(jsonObject, decodeString(222, 234, 1118), couponActiveConfig.activityInfo);
        return jsonObject;
    }
}
