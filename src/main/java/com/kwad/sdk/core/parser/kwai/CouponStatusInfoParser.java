/*
 * Converts a CouponStatusInfo to and from JSON. fromJson reads an int with a computed fallback, a
 * string, a double, another int and a boolean. toJson writes those five fields back into a
 * supplied or new JSONObject. Every key is decoded on each call by XORing a slice of
 * encodedStrings with a constant.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CouponStatusInfoParser implements JsonParser<CouponStatusInfo> {
    private static short[] encodedStrings = {7416, 7396, 1130, 1133, 1144, 1133, 1132, 1130, 1114, 1142, 1149, 1148, 8416, 8423, 8434, 8423, 8422, 8416, 8413, 8434, 8446, 8438, 3033, 3023, 3016, 3016, 3054, 3029, 3022, 3035, 3030, 3067, 3031, 3029, 3023, 3028, 3022, 5720, 5716, 5710, 5707, 5716, 5717, 5751, 5726, 5725, 5711, 5743, 5714, 5718, 5726, 5704, 9858, 9880, 9893, 9870, 9884, 9918, 9880, 9870, 9881, 803, 804, 817, 804, 805, 803, 787, 831, 820, 821, 8200, 8207, 8218, 8207, 8206, 8200, 8245, 8218, 8214, 8222, 5584, 5574, 5569, 5569, 5607, 5596, 5575, 5586, 5599, 5618, 5598, 5596, 5574, 5597, 5575, 2256, 2268, 2246, 2243, 2268, 2269, 2303, 2262, 2261, 2247, 2279, 2266, 2270, 2262, 2240, 8545, 8571, 8518, 8557, 8575, 8541, 8571, 8557, 8570};

    private static String decodeString(int start, int len, int key) {
        char[] result = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }


    @Override
    public void fromJson(CouponStatusInfo couponStatusInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The fallback for a missing or non-numeric status code is parsed from a two-character
        // decoded string with new Integer. That parse runs on every call, even when the key is
        // present, and throws NumberFormatException if the text is not an integer. The result is
        // unboxed to int.
        couponStatusInfo.statusCode = jsonObject.optInt(decodeString(2, 12, 1049), new Integer(decodeString(0, 2, 7381)));
        couponStatusInfo.statusName = jsonObject.optString(decodeString(12, 22, 8339));
        // An explicit JSON null becomes an empty string instead of whatever optString produced for
        // it.
        if (jsonObject.opt(decodeString(12, 22, 8339)) == JSONObject.NULL) {
            couponStatusInfo.statusName = "";
        }
        // optDouble gives NaN when the key is missing or not a number, unlike the int fields,
        // which default to 0.
        couponStatusInfo.currTotalAmount = jsonObject.optDouble(decodeString(22, 37, 3002));
        couponStatusInfo.couponLeftTimes = jsonObject.optInt(decodeString(37, 52, 5691));
        // optBoolean yields false when the key is absent.
        couponStatusInfo.isNewUser = jsonObject.optBoolean(decodeString(52, 61, 9963));
    }

    @Override
    public JSONObject toJson(CouponStatusInfo couponStatusInfo, JSONObject jsonObject) {
        // Returns the caller's object when one is given; otherwise a new one is created and
        // returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, decodeString(61, 71, 848), couponStatusInfo.statusCode);
        JsonUtils.put(jsonObject, decodeString(71, 81, 8315), couponStatusInfo.statusName);
        JsonUtils.put(jsonObject, decodeString(81, 96, 5555), couponStatusInfo.currTotalAmount);
        JsonUtils.put(jsonObject, decodeString(96, 111, 2227), couponStatusInfo.couponLeftTimes);
        JsonUtils.put(jsonObject, decodeString(111, 120, 8456), couponStatusInfo.isNewUser);
        return jsonObject;
    }
}
