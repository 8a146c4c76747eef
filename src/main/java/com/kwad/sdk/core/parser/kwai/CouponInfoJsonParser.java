/*
 * Reads and writes the single string field value of CouponBridge.CouponInfo, decoding the JSON key
 * from the static encryptedChars table with decodeString. parseJson uses entries 0 to 6 and toJson
 * entries 6 to 12, each giving a six-character key.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.bridge.CouponBridge;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CouponInfoJsonParser implements JsonParser<CouponBridge.CouponInfo> {
    private static short[] encryptedChars;


    @Override
    public void parseJson(CouponBridge.CouponInfo couponInfo, JSONObject jsonObject) {
        // Missing JSON leaves value unchanged.
        if (jsonObject == null) {
            return;
        }
        String str = decodeString(0, 6, 8111);
        couponInfo.value = jsonObject.optString(str);
        // A JSON null becomes an empty string, and an absent key gets optString's default empty
        // string.
        if (jsonObject.opt(str) == JSONObject.NULL) {
            couponInfo.value = "";
        }
    }

    @Override
    public JSONObject toJson(CouponBridge.CouponInfo couponInfo, JSONObject jsonObject) {
        // Writes into the supplied object when one is given, so the caller gets back the same
        // instance.
        JSONObject result = jsonObject;
        if (result == null) {
            result = new JSONObject();
        }
        JsonUtils.putValue(result, decodeString(6, 12, 792), couponInfo.value);
        return result;
    }

    // XOR-decodes the slice [start, end) of encryptedChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (CouponInfoJsonParser.encryptedChars[i +
                    start] ^ key);
        }
        return new String(result);
    }

    static {
        short[] encoded = new short[]{8142, 8140, 8155, 8134, 8128, 8129, 889, 891, 876, 881, 887, 886};
        encryptedChars = encoded;
    }
}
