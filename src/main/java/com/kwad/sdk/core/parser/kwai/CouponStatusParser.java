/*
 * Converts a CouponStatus, which groups an active-config object, a status-info object and two
 * counters, to and from JSON. fromJson creates new nested instances and leaves their contents to
 * each nested parseJson, then reads the counters. toJson writes the four fields, with the nested
 * objects passed as objects. The nested types are the same ones that CouponActiveConfigParser and
 * CouponStatusInfoParser map.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CouponStatusParser implements JsonParser<CouponStatus> {
    private static short[] encodedStrings = {3406, 3394, 3416, 3421, 3394, 3395, 3436, 3406, 3417, 3396, 3419, 3400, 3438, 3394, 3395, 3403, 3396, 3402, 7420, 7408, 7402, 7407, 7408, 7409, 7372, 7403, 7422, 7403, 7402, 7404, 7382, 7409, 7417, 7408, 5840, 5830, 5825, 5825, 5846, 5853, 5831, 5860, 5842, 5831, 5840, 5851, 5861, 5850, 5847, 5846, 5852, 5872, 5852, 5830, 5853, 5831, 8376, 8358, 8353, 8353, 8358, 8353, 8360, 8347, 8358, 8354, 8362, 8380, 6498, 6510, 6516, 6513, 6510, 6511, 6464, 6498, 6517, 6504, 6519, 6500, 6466, 6510, 6511, 6503, 6504, 6502, 8136, 8132, 8158, 8155, 8132, 8133, 8184, 8159, 8138, 8159, 8158, 8152, 8162, 8133, 8141, 8132, 2779, 2765, 2762, 2762, 2781, 2774, 2764, 2799, 2777, 2764, 2779, 2768, 2798, 2769, 2780, 2781, 2775, 2811, 2775, 2765, 2774, 2764, 1279, 1249, 1254, 1254, 1249, 1254, 1263, 1244, 1249, 1253, 1261, 1275};

    private static String decodeString(int start, int len, int key) {
        char[] result = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }


    @Override
    public void fromJson(CouponStatus couponStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        couponStatus.couponActiveConfig = new SdkConfigData.CouponActiveConfig();
        // Fresh instances replace any earlier nested objects. When a key is missing or not an
        // object, parseJson is called with null.
        couponStatus.couponActiveConfig.parseJson(jsonObject.optJSONObject(decodeString(0, 18, 3373)));
        couponStatus.couponStatusInfo = new CouponStatusInfo();
        couponStatus.couponStatusInfo.parseJson(jsonObject.optJSONObject(decodeString(18, 34, 7327)));
        // Both counters default to 0 when absent or non-numeric, so a stored 0 cannot be told
        // apart from a missing value.
        couponStatus.currentWatchVideoCount = jsonObject.optInt(decodeString(34, 56, 5811));
        couponStatus.winningTimes = jsonObject.optInt(decodeString(56, 68, 8399));
    }

    @Override
    public JSONObject toJson(CouponStatus couponStatus, JSONObject jsonObject) {
        // A null target is swapped for a new JSONObject; a supplied one is filled in place and
        // returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, decodeString(68, 86, 6401), couponStatus.couponActiveConfig);
        JsonUtils.put(jsonObject, decodeString(86, 102, 8107), couponStatus.couponStatusInfo);
        JsonUtils.put(jsonObject, decodeString(102, 124, 2744), couponStatus.currentWatchVideoCount);
        JsonUtils.put(jsonObject, decodeString(124, 136, 1160), couponStatus.winningTimes);
        return jsonObject;
    }
}
