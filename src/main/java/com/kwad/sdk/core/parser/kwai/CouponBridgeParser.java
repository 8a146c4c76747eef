/*
 * Reads and writes the single string field of a CouponBridgeData through org.json, with each JSON
 * key rebuilt at run time by decode from the static encodedChars table. parse fills the passed
 * object in place, and toJson writes the field into the supplied JSONObject or a new one and
 * returns it.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.bridge.CouponBridgeHandler.CouponBridgeData;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class CouponBridgeParser implements JsonParser<CouponBridgeData> {
    private static short[] encodedChars;
    static {
        encodedChars = new short[] { 4502, 4482, 4511, 4509, 4512, 4497, 4503, 4501, 4542, 4497, 4509, 4501, 9283, 9303, 9290, 9288, 9333, 9284, 9282, 9280, 9323, 9284, 9288, 9280, };
    }

    // Rebuilds a key string by XOR-ing a slice of the encoded table with the given base
    private static String decode(int offset, int end, int base) {
        // The end index is exclusive, so decode(0, 12, 4592) yields 12 characters taken from
        // entries 0 through 11.
        char[] chars = new char[end - offset];
        for (int i = 0; i < end - offset; i++) {
        chars[i] = (char) (encodedChars[offset + i] ^ base);
        }
        return new String(chars);
    }

    @Override
    public void parse(CouponBridgeData couponBridgeData, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        couponBridgeData.value = jsonObject.optString(decode(0, 12, 4592));
        // An explicit JSON null is stored as an empty string, and a missing key already gives an
        // empty string from optString, so value is never left null here.
        if (jsonObject.opt(decode(0, 12, 4592)) == JSONObject.NULL) {
            couponBridgeData.value = "";
        }
    }

    @Override
    public JSONObject toJson(CouponBridgeData couponBridgeData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JSONUtils.put(jsonObject, decode(12, 24, 9253), couponBridgeData.value);
        return jsonObject;
    }

}
