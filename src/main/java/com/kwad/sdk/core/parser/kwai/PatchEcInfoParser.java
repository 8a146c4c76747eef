/*
 * Converts the ten PatchEcInfo fields between a JSONObject and the model: nine strings for the
 * item id, picture, item URL, prices, commission amounts, link and link code, plus one int
 * platform code. Each key is XOR-decoded from encodedChars on every call. parseJson uses slices 0
 * to 198 and toJson uses slices 198 to 396, field for field in the same order. Each write slice is
 * as long as its read counterpart, from 8 chars for the link code up to 32 for the sharing
 * commission amount.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.PatchEcInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PatchEcInfoParser implements JsonParser<PatchEcInfo> {
   /**
    * The only state in the class, read through decode. Slices are packed back to back, so
    * inserting or removing an entry shifts every key after it.
    */
   private static short[] encodedChars = new short[]{(short)7052, (short)7051, (short)7053, (short)7056, (short)7057, (short)7064, (short)7084, (short)7051, (short)7046, (short)7059, (short)7066, (short)7094, (short)7051, (short)7066, (short)7058, (short)7094, (short)7067, (short)7826, (short)7829, (short)7827, (short)7822, (short)7823, (short)7814, (short)7858, (short)7829, (short)7832, (short)7821, (short)7812, (short)7857, (short)7816, (short)7810, (short)7860, (short)7827, (short)7821, (short)7800, (short)7807, (short)7801, (short)7780, (short)7781, (short)7788, (short)7768, (short)7807, (short)7794, (short)7783, (short)7790, (short)7746, (short)7807, (short)7790, (short)7782, (short)7774, (short)7801, (short)7783, (short)1147, (short)1148, (short)1146, (short)1127, (short)1126, (short)1135, (short)1115, (short)1148, (short)1137, (short)1124, (short)1133, (short)1089, (short)1148, (short)1133, (short)1125, (short)1112, (short)1146, (short)1121, (short)1131, (short)1133, (short)7220, (short)7219, (short)7221, (short)7208, (short)7209, (short)7200, (short)7188, (short)7219, (short)7230, (short)7211, (short)7202, (short)7191, (short)7221, (short)7214, (short)7204, (short)7202, (short)7174, (short)7201, (short)7219, (short)7202, (short)7221, (short)7172, (short)7208, (short)7210, (short)7210, (short)9809, (short)9814, (short)9808, (short)9805, (short)9804, (short)9797, (short)9841, (short)9814, (short)9819, (short)9806, (short)9799, (short)9847, (short)9809, (short)9799, (short)9808, (short)9825, (short)9805, (short)9807, (short)9807, (short)9827, (short)9807, (short)9805, (short)9815, (short)9804, (short)9814, (short)9824, (short)9815, (short)9819, (short)9803, (short)9804, (short)9797, (short)4024, (short)4031, (short)4025, (short)4004, (short)4005, (short)4012, (short)3992, (short)4031, (short)4018, (short)4007, (short)4014, (short)3998, (short)4024, (short)4014, (short)4025, (short)3976, (short)4004, (short)4006, (short)4006, (short)3978, (short)4006, (short)4004, (short)4030, (short)4005, (short)4031, (short)3992, (short)4003, (short)4010, (short)4025, (short)4002, (short)4005, (short)4012, (short)1885, (short)1878, (short)1873, (short)1862, (short)1887, (short)1874, (short)1912, (short)1860, (short)1874, (short)1882, (short)1919, (short)1882, (short)1885, (short)1880, (short)3449, (short)3452, (short)3451, (short)3454, (short)3414, (short)3450, (short)3441, (short)3440, (short)6092, (short)6096, (short)6109, (short)6088, (short)6106, (short)6099, (short)6094, (short)6097, (short)6120, (short)6085, (short)6092, (short)6105, (short)6143, (short)6099, (short)6104, (short)6105, (short)6851, (short)6852, (short)6850, (short)6879, (short)6878, (short)6871, (short)6883, (short)6852, (short)6857, (short)6876, (short)6869, (short)6905, (short)6852, (short)6869, (short)6877, (short)6905, (short)6868, (short)2383, (short)2376, (short)2382, (short)2387, (short)2386, (short)2395, (short)2415, (short)2376, (short)2373, (short)2384, (short)2393, (short)2412, (short)2389, (short)2399, (short)2409, (short)2382, (short)2384, (short)3185, (short)3190, (short)3184, (short)3181, (short)3180, (short)3173, (short)3153, (short)3190, (short)3195, (short)3182, (short)3175, (short)3147, (short)3190, (short)3175, (short)3183, (short)3159, (short)3184, (short)3182, (short)5619, (short)5620, (short)5618, (short)5615, (short)5614, (short)5607, (short)5587, (short)5620, (short)5625, (short)5612, (short)5605, (short)5577, (short)5620, (short)5605, (short)5613, (short)5584, (short)5618, (short)5609, (short)5603, (short)5605, (short)1332, (short)1331, (short)1333, (short)1320, (short)1321, (short)1312, (short)1300, (short)1331, (short)1342, (short)1323, (short)1314, (short)1303, (short)1333, (short)1326, (short)1316, (short)1314, (short)1286, (short)1313, (short)1331, (short)1314, (short)1333, (short)1284, (short)1320, (short)1322, (short)1322, (short)3615, (short)3608, (short)3614, (short)3587, (short)3586, (short)3595, (short)3647, (short)3608, (short)3605, (short)3584, (short)3593, (short)3641, (short)3615, (short)3593, (short)3614, (short)3631, (short)3587, (short)3585, (short)3585, (short)3629, (short)3585, (short)3587, (short)3609, (short)3586, (short)3608, (short)3630, (short)3609, (short)3605, (short)3589, (short)3586, (short)3595, (short)7556, (short)7555, (short)7557, (short)7576, (short)7577, (short)7568, (short)7588, (short)7555, (short)7566, (short)7579, (short)7570, (short)7586, (short)7556, (short)7570, (short)7557, (short)7604, (short)7576, (short)7578, (short)7578, (short)7606, (short)7578, (short)7576, (short)7554, (short)7577, (short)7555, (short)7588, (short)7583, (short)7574, (short)7557, (short)7582, (short)7577, (short)7568, (short)9053, (short)9046, (short)9041, (short)9030, (short)9055, (short)9042, (short)9080, (short)9028, (short)9042, (short)9050, (short)9087, (short)9050, (short)9053, (short)9048, (short)8318, (short)8315, (short)8316, (short)8313, (short)8273, (short)8317, (short)8310, (short)8311, (short)7505, (short)7501, (short)7488, (short)7509, (short)7495, (short)7502, (short)7507, (short)7500, (short)7541, (short)7512, (short)7505, (short)7492, (short)7522, (short)7502, (short)7493, (short)7492};

   // XOR-decodes encodedChars[start, end) with the given key.
   private static String decode(int start, int end, int key) {
      // decode(128, 160, 4043) gives the longest key here, 32 chars from indices 128 through 159.
      char[] chars = new char[end - start];

      for(int i = 0; i < end - start; ++i) {
         // The XOR result is truncated to a char, so each table entry yields exactly one UTF-16
         // unit.
         chars[i] = (char)(encodedChars[start + i] ^ key);
      }

      return new String(chars);
   }

   @Override
   public void parseJson(PatchEcInfo info, JSONObject jsonObject) {
      // A null object leaves info as it was.
      if (jsonObject != null) {
         // Each string field decodes its key once and reuses it for both the read and the JSON
         // null check, so the two always look at the same key.
         String key = decode(0, 17, 7167);
         info.strongStyleItemId = jsonObject.optString(key);
         // An explicit JSON null would be stored as the text "null" by optString, so it is reset
         // to "".
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleItemId = "";
         }

         key = decode(17, 34, 7905);
         info.strongStylePicUrl = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStylePicUrl = "";
         }

         key = decode(34, 52, 7691);
         info.strongStyleItemUrl = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleItemUrl = "";
         }

         // Prices are read as strings, so a numeric JSON value is kept as its text form rather
         // than parsed into a number.
         key = decode(52, 72, 1032);
         info.strongStyleItemPrice = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleItemPrice = "";
         }

         key = decode(72, 97, 7239);
         info.strongStylePriceAfterComm = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStylePriceAfterComm = "";
         }

         // The buying and sharing commission amounts use adjacent slices of 31 and 32 chars.
         key = decode(97, 128, 9762);
         info.strongStyleUserCommAmountBuying = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleUserCommAmountBuying = "";
         }

         key = decode(128, 160, 4043);
         info.strongStyleUserCommAmountSharing = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleUserCommAmountSharing = "";
         }

         key = decode(160, 174, 1843);
         info.nebulaKwaiLink = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.nebulaKwaiLink = "";
         }

         // linkCode comes from the shortest slice, 8 chars from indices 174 through 181.
         key = decode(174, 182, 3349);
         info.linkCode = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.linkCode = "";
         }

         // The only non-string field; optInt gives 0 when the key is absent or not numeric.
         info.platformTypeCode = jsonObject.optInt(decode(182, 198, 6076));
      }
   }

   @Override
   public JSONObject toJson(PatchEcInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      // A null target gets a new JSONObject; otherwise the caller's object is extended and
      // returned.
      if (jsonObject == null) {
         result = new JSONObject();
      }

      // Writes follow the same field order as parseJson, using slices 198 onward.
      JsonUtils.put(result, decode(198, 215, 6832), info.strongStyleItemId);
      JsonUtils.put(result, decode(215, 232, 2364), info.strongStylePicUrl);
      JsonUtils.put(result, decode(232, 250, 3074), info.strongStyleItemUrl);
      JsonUtils.put(result, decode(250, 270, 5504), info.strongStyleItemPrice);
      JsonUtils.put(result, decode(270, 295, 1351), info.strongStylePriceAfterComm);
      JsonUtils.put(result, decode(295, 326, 3692), info.strongStyleUserCommAmountBuying);
      JsonUtils.put(result, decode(326, 358, 7671), info.strongStyleUserCommAmountSharing);
      JsonUtils.put(result, decode(358, 372, 9011), info.nebulaKwaiLink);
      JsonUtils.put(result, decode(372, 380, 8210), info.linkCode);
      // The platform code is written as an int, matching the optInt read above.
      JsonUtils.put(result, decode(380, 396, 7457), info.platformTypeCode);
      return result;
   }
}
