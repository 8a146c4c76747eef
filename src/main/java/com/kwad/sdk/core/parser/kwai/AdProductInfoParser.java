/*
 * Maps a JSON object to and from the five string fields of an AdProductInfo (icon, name, price,
 * originPrice, coupon). Every JSON key is built at runtime by decode from the shared encodedChars
 * table, and parseJson and toJson read their keys from separate ranges of that table. parseJson
 * fills the model from an object the caller supplies. toJson writes the fields into the caller's
 * object, or into a new one, and returns it.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdProductInfoParser
        implements JsonParser<AdProductInfo> {
    /**
     * Packed key characters. Each decode call reads one contiguous slice of this table, so every
     * start/end pair below must stay within its 60 entries. Inserting entries would shift every
     * later slice.
     */
    private static short[] encodedChars=new short[]{(short)4594, (short)4600, (short)4596, (short)4597, 
        (short)1185, (short)1198, (short)1186, (short)1194, (short)2592, 
        (short)2594, (short)2617, (short)2611, (short)2613, (short)8155, 
        (short)8134, (short)8157, (short)8147, (short)8157, (short)8154, 
        (short)8164, (short)8134, (short)8157, (short)8151, (short)8145, 
        (short)7442, (short)7454, (short)7428, (short)7425, (short)7454, 
        (short)7455, (short)5702, (short)5708, (short)5696, (short)5697, 
        (short)288, (short)303, (short)291, (short)299, (short)3302, 
        (short)3300, (short)3327, (short)3317, (short)3315, (short)6791, 
        (short)6810, (short)6785, (short)6799, (short)6785, (short)6790, 
        (short)6840, (short)6810, (short)6785, (short)6795, (short)6797, 
        (short)5078, (short)5082, (short)5056, (short)5061, (short)5082, 
        (short)5083};


    /**
     * Builds a string of end - start characters by XOR-ing each table entry in [start, end) with
     * mask and narrowing the result to a char. For example, decode(8, 13, m) yields five
     * characters. A start greater than end gives a negative array size, and an end past the table
     * throws an index exception.
     */
    private static String decode(final int start, final int end,
                                 final int mask) {
        final char[] charStr = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charStr[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(charStr);
    }

    @Override
    public void parseJson(final AdProductInfo adProductInfo, final JSONObject jsonObject) {
        // A null input leaves every field of the model untouched. Otherwise all five fields are
        // reassigned below, so an absent key resets its field to the empty string that optString
        // returns.
        if (jsonObject == null) {
            return;
        }
        adProductInfo.icon = jsonObject.optString(AdProductInfoParser.decode(0, 4, 4507));
        // optString turns an explicit JSON null into its text form. This second lookup catches
        // JSONObject.NULL and stores an empty string instead, and the same pattern repeats for
        // each field.
        if (jsonObject.opt(AdProductInfoParser.decode(0, 4, 4507)) == JSONObject.NULL) {
            adProductInfo.icon = "";
        }
        adProductInfo.name = jsonObject.optString(AdProductInfoParser.decode(4, 8, 1231));
        if (jsonObject.opt(AdProductInfoParser.decode(4, 8, 1231)) == JSONObject.NULL) {
            adProductInfo.name = "";
        }
        adProductInfo.price = jsonObject.optString(AdProductInfoParser.decode(8, 13, 2640));
        if (jsonObject.opt(AdProductInfoParser.decode(8, 13, 2640)) == JSONObject.NULL) {
            adProductInfo.price = "";
        }
        adProductInfo.originPrice = jsonObject.optString(AdProductInfoParser.decode(13, 24, 8116));
        if (jsonObject.opt(AdProductInfoParser.decode(13, 24, 8116)) == JSONObject.NULL) {
            adProductInfo.originPrice = "";
        }
        adProductInfo.coupon = jsonObject.optString(AdProductInfoParser.decode(24, 30, 7537));
        if (jsonObject.opt(AdProductInfoParser.decode(24, 30, 7537)) == JSONObject.NULL) {
            adProductInfo.coupon = "";
        }
    }

    @Override
    public JSONObject toJson(final AdProductInfo adProductInfo, final JSONObject jsonObject) {
        // When the caller passes an object, the fields are written into it, so its existing
        // entries stay unless a key below overwrites them.
        JSONObject json = jsonObject;
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, AdProductInfoParser.decode(30, 34, 5679), adProductInfo.icon);
        JsonUtils.putValue(json, AdProductInfoParser.decode(34, 38, 334), adProductInfo.name);
        JsonUtils.putValue(json, AdProductInfoParser.decode(38, 43, 3222), adProductInfo.price);
        JsonUtils.putValue(json, AdProductInfoParser.decode(43, 54, 6888), adProductInfo.originPrice);
        JsonUtils.putValue(json, AdProductInfoParser.decode(54, 60, 5045), adProductInfo.coupon);
        return json;
    }
}
