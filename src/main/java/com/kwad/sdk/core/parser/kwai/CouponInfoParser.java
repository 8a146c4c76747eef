/*
 * Reads and writes the single value string of a CouponInfoParams through one JSON key. The read
 * key comes from slice 0 to 10 and the write key from slice 10 to 20 of encodedChars. Both are
 * decoded by XOR on every call.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.bridge.CouponInfoBridge.CouponInfoParams;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CouponInfoParser implements JsonParser<CouponInfoParams> {
   private static short[] encodedChars = new short[]{(short)6399, (short)6394, (short)6389, (short)6390, (short)6336, (short)6375, (short)6386, (short)6375, (short)6374, (short)6368, (short)8046, (short)8043, (short)8036, (short)8039, (short)8017, (short)8054, (short)8035, (short)8054, (short)8055, (short)8049};

   // XOR-decodes encodedChars[start, end) with the given key.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];

      // Each short is XORed with key and cast to char, so only its low 16 bits form the character.
      for(int i = 0; i < end - start; ++i) {
         chars[i] = (char)(encodedChars[start + i] ^ key);
      }

      return new String(chars);
   }

   @Override
   public void parseJson(CouponInfoParams couponInfoParams, JSONObject jsonObject) {
      // A null object leaves couponInfoParams.value unchanged.
      if (jsonObject != null) {
         String key = decode(0, 10, 6291);
         couponInfoParams.value = jsonObject.optString(key);
         // An explicit JSON null would otherwise be stored as the text "null", so it becomes "".
         if (jsonObject.opt(key) == JSONObject.NULL) {
            couponInfoParams.value = "";
         }

      }
   }

   @Override
   public JSONObject toJson(CouponInfoParams couponInfoParams, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      // toJson can build a new object or extend one the caller already holds.
      if (jsonObject == null) {
         result = new JSONObject();
      }

      JsonUtils.put(result, decode(10, 20, 7938), couponInfoParams.value);
      return result;
   }
}
