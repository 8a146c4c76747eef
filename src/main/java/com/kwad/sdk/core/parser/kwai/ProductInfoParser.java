/*
 * Maps a PhotoInfo.ProductInfo to and from JSON with one long field and two string fields.
 * parseJson fills an existing object and toJson fills or creates a JSON object. Both methods build
 * their keys at call time through decode, which XORs a slice of the static STRINGS table with a
 * per-call mask.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PhotoInfo;

public class ProductInfoParser implements JsonParser<PhotoInfo.ProductInfo> {
    /**
     * Fills productInfo in place. A null json returns early and leaves every field as it was.
     */
    @Override
    public void parseJson(PhotoInfo.ProductInfo productInfo, org.json.JSONObject json) {
        if (json == null) {
            return;
        }
        // optLong returns 0L for a missing or non-numeric product id.
        productInfo.productId = json.optLong(decode(0, 9, 4264));
        String shennongjiaLogKey = decode(9, 23, 8397);
        productInfo.shennongjiaLog = json.optString(shennongjiaLogKey);
        // Makes a JSON null read as the empty string, matching a missing key, whatever optString
        // would return for NULL.
        if (json.opt(shennongjiaLogKey) == org.json.JSONObject.NULL) {
            productInfo.shennongjiaLog = "";
        }
        String productDetailsKey = decode(23, 36, 6015);
        productInfo.productDetails = json.optString(productDetailsKey);
        if (json.opt(productDetailsKey) == org.json.JSONObject.NULL) {
            productInfo.productDetails = "";
        }
    }

    @Override
    public org.json.JSONObject toJson(PhotoInfo.ProductInfo productInfo, org.json.JSONObject json) {
        if (json == null) {
            json = new org.json.JSONObject();
        }
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(36, 45, 9537), productInfo.productId);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(45, 59, 4672), productInfo.shennongjiaLog);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(59, 72, 5433), productInfo.productDetails);
        return json;
    }

    // Decodes a JSON key stored XOR-masked in STRINGS[start, end).
    private static String decode(int start, int end, int mask) {
        // decode(9, 23, 8397) yields 14 characters from STRINGS[9] through STRINGS[22], each XORed
        // with 8397 and cast to a 16-bit char.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (STRINGS[start + i] ^ mask);
        }
        return new String(chars);
    }

    /**
     * The six slices used above run back to back from 0 to 72, so editing one key shifts every
     * later offset.
     */
    private static short[] STRINGS = {4312, 4314, 4295, 4300, 4317, 4299, 4316, 4321, 4300, 8382, 8357, 8360, 8355, 8355, 8354, 8355, 8362, 8359, 8356, 8364, 8321, 8354, 8362, 5903, 5901, 5904, 5915, 5898, 5916, 5899, 5947, 5914, 5899, 5918, 5910, 5907, 9521, 9523, 9518, 9509, 9524, 9506, 9525, 9480, 9509, 4659, 4648, 4645, 4654, 4654, 4655, 4654, 4647, 4650, 4649, 4641, 4620, 4655, 4647, 5449, 5451, 5462, 5469, 5452, 5466, 5453, 5501, 5468, 5453, 5464, 5456, 5461};
}
