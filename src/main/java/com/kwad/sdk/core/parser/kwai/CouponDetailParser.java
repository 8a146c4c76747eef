/*
 * Maps the id, title and desc fields of a CouponDetailParams to and from a JSONObject. Each JSON
 * key is rebuilt on every call by decode from a slice of the shared encodedChars table. parseJson
 * reads slices 0 to 33, and toJson writes slices 33 to 66, in the same field order. Each write
 * slice has the same length as its read counterpart (12, 9 and 12).
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.coupon.bridge.CouponBridge.CouponDetailParams;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CouponDetailParser implements JsonParser<CouponDetailParams> {
   /**
    * Static and used only by decode, so moving a slice bound or editing an entry changes the key
    * that a field maps to.
    */
   private static short[] encodedChars = new short[]{(short)3783, (short)3802, (short)3783, (short)3807, (short)3798, (short)3793, (short)3794, (short)3777, (short)3808, (short)3803, (short)3804, (short)3780, (short)1566, (short)1539, (short)1566, (short)1542, (short)1551, (short)1598, (short)1551, (short)1554, (short)1566, (short)1486, (short)1493, (short)1499, (short)1492, (short)1480, (short)1534, (short)1480, (short)1490, (short)1512, (short)1497, (short)1476, (short)1480, (short)6120, (short)6133, (short)6120, (short)6128, (short)6137, (short)6142, (short)6141, (short)6126, (short)6095, (short)6132, (short)6131, (short)6123, (short)6601, (short)6612, (short)6601, (short)6609, (short)6616, (short)6633, (short)6616, (short)6597, (short)6601, (short)6468, (short)6495, (short)6481, (short)6494, (short)6466, (short)6516, (short)6466, (short)6488, (short)6498, (short)6483, (short)6478, (short)6466};

   // XOR-decodes encodedChars[start, end) with the given key.
   private static String decode(int start, int end, int key) {
      // The output length is end - start. For example, decode(12, 21, 1642) copies indices 12
      // through 20 into 9 chars. A start past end gives a negative array size, and an end past the
      // table overflows the index.
      char[] chars = new char[end - start];

      for(int i = 0; i < end - start; ++i) {
         chars[i] = (char)(encodedChars[start + i] ^ key);
      }

      return new String(chars);
   }

   @Override
   public void parseJson(CouponDetailParams params, JSONObject jsonObject) {
      // A null object leaves every field of params as it was.
      if (jsonObject != null) {
         // optInt gives 0 when the key is missing or its value can't be read as a number.
         params.id = jsonObject.optInt(decode(0, 12, 3763));
         String key = decode(12, 21, 1642);
         params.title = jsonObject.optString(key);
         // optString renders an explicit JSON null as the text "null", so that case is forced back
         // to an empty string.
         if (jsonObject.opt(key) == JSONObject.NULL) {
            params.title = "";
         }

         key = decode(21, 33, 1468);
         params.desc = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            params.desc = "";
         }

      }
   }

   @Override
   public JSONObject toJson(CouponDetailParams params, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      // A null target gets a fresh object; otherwise fields are added to the caller's object, and
      // that same instance is returned.
      if (jsonObject == null) {
         result = new JSONObject();
      }

      JsonUtils.put(result, decode(33, 45, 6044), params.id);
      JsonUtils.put(result, decode(45, 54, 6589), params.title);
      JsonUtils.put(result, decode(54, 66, 6454), params.desc);
      return result;
   }
}
