/*
 * Fills and serializes the parameters of WebCardGetCouponStatusHandler: a nested CouponStatus
 * object plus a JSON array. fromJson builds a new CouponStatus and lets its parseJson read the
 * nested object, then stores the array as org.json returns it. toJson writes both fields back
 * under keys decoded from encodedStrings.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.bridge.WebCardGetCouponStatusHandler;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CouponStatusParamsParser implements JsonParser<WebCardGetCouponStatusHandler.CouponStatusParams> {
    private static short[] encodedStrings = {7871, 7859, 7849, 7852, 7859, 7858, 7823, 7848, 7869, 7848, 7849, 7855, 3891, 3895, 3882, 3859, 3892, 3900, 3893, 8980, 8984, 8962, 8967, 8984, 8985, 8996, 8963, 8982, 8963, 8962, 8964, 1827, 1831, 1850, 1795, 1828, 1836, 1829};

    private static String decodeString(int start, int len, int key) {
        char[] result = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }


    @Override
    public void fromJson(WebCardGetCouponStatusHandler.CouponStatusParams couponStatusParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        couponStatusParams.couponStatus = new CouponStatus();
        // couponStatus is replaced even if the nested object is missing, in which case parseJson
        // receives null.
        couponStatusParams.couponStatus.parseJson(jsonObject.optJSONObject(decodeString(0, 12, 7900)));
        // impInfo holds whatever optJSONArray returns, which is null when the key is absent or not
        // an array; no element is inspected here.
        couponStatusParams.impInfo = jsonObject.optJSONArray(decodeString(12, 19, 3930));
    }

    @Override
    public JSONObject toJson(WebCardGetCouponStatusHandler.CouponStatusParams couponStatusParams, JSONObject jsonObject) {
        // Writes into the caller's object when given one; otherwise it writes into a new one, and
        // either is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, decodeString(19, 31, 9079), couponStatusParams.couponStatus);
        JsonUtils.put(jsonObject, decodeString(31, 38, 1866), couponStatusParams.impInfo);
        return jsonObject;
    }
}
