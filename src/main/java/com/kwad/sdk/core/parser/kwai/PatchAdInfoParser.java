/*
 * Copies the fifteen PatchAdInfo fields between a JSONObject and the model: the icon, titles, ad
 * marks, appear and show times, close flags, portrait type and card URL. parseJson decodes its
 * keys from slices 0 to 271 of encodedChars. Slice 86 to 90 in that range is not a key but the
 * text behind both close flags' default. toJson uses slices 271 to 538 in the same field order.
 * Each of its slices has the same length as the matching read slice, e.g. 13 chars for the first
 * and 19 for the last. Keys are decoded afresh on every call, with nothing cached.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.PatchAdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PatchAdInfoParser implements JsonParser<PatchAdInfo> {
   /**
    * Read only by decode. Read-side and write-side slices are laid out one after another, so
    * changing a bound shifts the meaning of every later slice.
    */
   private static short[] encodedChars = new short[]{(short)7532, (short)7550, (short)7546, (short)7536, (short)7496, (short)7535, (short)7522, (short)7543, (short)7550, (short)7506, (short)7544, (short)7540, (short)7541, (short)3132, (short)3118, (short)3114, (short)3104, (short)3096, (short)3135, (short)3122, (short)3111, (short)3118, (short)3103, (short)3106, (short)3135, (short)3111, (short)3118, (short)2476, (short)2494, (short)2490, (short)2480, (short)2440, (short)2479, (short)2466, (short)2487, (short)2494, (short)2463, (short)2484, (short)2476, (short)2485, (short)2487, (short)2484, (short)2490, (short)2495, (short)2482, (short)2485, (short)2492, (short)2447, (short)2482, (short)2479, (short)2487, (short)2494, (short)168, (short)186, (short)190, (short)180, (short)140, (short)171, (short)166, (short)179, (short)186, (short)158, (short)187, (short)146, (short)190, (short)173, (short)180, (short)6059, (short)6073, (short)6077, (short)6071, (short)6031, (short)6056, (short)6053, (short)6064, (short)6073, (short)6045, (short)6060, (short)6060, (short)6073, (short)6077, (short)6062, (short)6024, (short)6069, (short)6065, (short)6073, (short)1283, (short)1285, (short)1282, (short)1298, (short)2649, (short)2635, (short)2639, (short)2629, (short)2685, (short)2650, (short)2647, (short)2626, (short)2635, (short)2667, (short)2624, (short)2639, (short)2636, (short)2626, (short)2635, (short)2669, (short)2626, (short)2625, (short)2653, (short)2635, (short)5830, (short)5835, (short)5826, (short)5847, (short)5858, (short)5853, (short)5824, (short)5830, (short)5824, (short)5843, (short)5851, (short)5830, (short)9635, (short)9636, (short)9634, (short)9663, (short)9662, (short)9655, (short)9603, (short)9636, (short)9641, (short)9660, (short)9653, (short)9619, (short)9649, (short)9634, (short)9652, (short)9605, (short)9634, (short)9660, (short)8498, (short)8501, (short)8499, (short)8494, (short)8495, (short)8486, (short)8466, (short)8501, (short)8504, (short)8493, (short)8484, (short)8448, (short)8497, (short)8497, (short)8484, (short)8480, (short)8499, (short)8469, (short)8488, (short)8492, (short)8484, (short)8663, (short)8656, (short)8662, (short)8651, (short)8650, (short)8643, (short)8695, (short)8656, (short)8669, (short)8648, (short)8641, (short)8688, (short)8653, (short)8656, (short)8648, (short)8641, (short)4216, (short)4223, (short)4217, (short)4196, (short)4197, (short)4204, (short)4184, (short)4223, (short)4210, (short)4199, (short)4206, (short)4184, (short)4222, (short)4201, (short)4191, (short)4194, (short)4223, (short)4199, (short)4206, (short)6793, (short)6798, (short)6792, (short)6805, (short)6804, (short)6813, (short)6825, (short)6798, (short)6787, (short)6806, (short)6815, (short)6843, (short)6814, (short)6839, (short)6811, (short)6792, (short)6801, (short)3236, (short)3235, (short)3237, (short)3256, (short)3257, (short)3248, (short)3204, (short)3235, (short)3246, (short)3259, (short)3250, (short)3218, (short)3257, (short)3254, (short)3253, (short)3259, (short)3250, (short)3220, (short)3259, (short)3256, (short)3236, (short)3250, (short)3173, (short)3191, (short)3187, (short)3193, (short)3137, (short)3174, (short)3179, (short)3198, (short)3191, (short)3137, (short)3194, (short)3197, (short)3173, (short)3142, (short)3195, (short)3199, (short)3191, (short)6424, (short)6431, (short)6425, (short)6404, (short)6405, (short)6412, (short)6456, (short)6431, (short)6418, (short)6407, (short)6414, (short)6456, (short)6403, (short)6404, (short)6428, (short)6463, (short)6402, (short)6406, (short)6414, (short)9722, (short)9704, (short)9708, (short)9702, (short)9694, (short)9721, (short)9716, (short)9697, (short)9704, (short)9668, (short)9710, (short)9698, (short)9699, (short)4529, (short)4515, (short)4519, (short)4525, (short)4501, (short)4530, (short)4543, (short)4522, (short)4515, (short)4498, (short)4527, (short)4530, (short)4522, (short)4515, (short)1606, (short)1620, (short)1616, (short)1626, (short)1634, (short)1605, (short)1608, (short)1629, (short)1620, (short)1653, (short)1630, (short)1606, (short)1631, (short)1629, (short)1630, (short)1616, (short)1621, (short)1624, (short)1631, (short)1622, (short)1637, (short)1624, (short)1605, (short)1629, (short)1620, (short)2630, (short)2644, (short)2640, (short)2650, (short)2658, (short)2629, (short)2632, (short)2653, (short)2644, (short)2672, (short)2645, (short)2684, (short)2640, (short)2627, (short)2650, (short)2249, (short)2267, (short)2271, (short)2261, (short)2285, (short)2250, (short)2247, (short)2258, (short)2267, (short)2303, (short)2254, (short)2254, (short)2267, (short)2271, (short)2252, (short)2282, (short)2263, (short)2259, (short)2267, (short)1861, (short)1879, (short)1875, (short)1881, (short)1889, (short)1862, (short)1867, (short)1886, (short)1879, (short)1911, (short)1884, (short)1875, (short)1872, (short)1886, (short)1879, (short)1905, (short)1886, (short)1885, (short)1857, (short)1879, (short)9152, (short)9165, (short)9156, (short)9169, (short)9188, (short)9179, (short)9158, (short)9152, (short)9158, (short)9173, (short)9181, (short)9152, (short)1224, (short)1231, (short)1225, (short)1236, (short)1237, (short)1244, (short)1256, (short)1231, (short)1218, (short)1239, (short)1246, (short)1272, (short)1242, (short)1225, (short)1247, (short)1262, (short)1225, (short)1239, (short)2276, (short)2275, (short)2277, (short)2296, (short)2297, (short)2288, (short)2244, (short)2275, (short)2286, (short)2299, (short)2290, (short)2262, (short)2279, (short)2279, (short)2290, (short)2294, (short)2277, (short)2243, (short)2302, (short)2298, (short)2290, (short)801, (short)806, (short)800, (short)829, (short)828, (short)821, (short)769, (short)806, (short)811, (short)830, (short)823, (short)774, (short)827, (short)806, (short)830, (short)823, (short)8956, (short)8955, (short)8957, (short)8928, (short)8929, (short)8936, (short)8924, (short)8955, (short)8950, (short)8931, (short)8938, (short)8924, (short)8954, (short)8941, (short)8923, (short)8934, (short)8955, (short)8931, (short)8938, (short)6533, (short)6530, (short)6532, (short)6553, (short)6552, (short)6545, (short)6565, (short)6530, (short)6543, (short)6554, (short)6547, (short)6583, (short)6546, (short)6587, (short)6551, (short)6532, (short)6557, (short)5404, (short)5403, (short)5405, (short)5376, (short)5377, (short)5384, (short)5436, (short)5403, (short)5398, (short)5379, (short)5386, (short)5418, (short)5377, (short)5390, (short)5389, (short)5379, (short)5386, (short)5420, (short)5379, (short)5376, (short)5404, (short)5386, (short)4934, (short)4948, (short)4944, (short)4954, (short)4962, (short)4933, (short)4936, (short)4957, (short)4948, (short)4962, (short)4953, (short)4958, (short)4934, (short)4965, (short)4952, (short)4956, (short)4948, (short)6312, (short)6319, (short)6313, (short)6324, (short)6325, (short)6332, (short)6280, (short)6319, (short)6306, (short)6327, (short)6334, (short)6280, (short)6323, (short)6324, (short)6316, (short)6287, (short)6322, (short)6326, (short)6334};

   // XOR-decodes encodedChars[start, end) with the given key.
   private static String decode(int start, int end, int key) {
      // decode(27, 52, 2523) returns 25 chars, the longest key in this table, built from indices
      // 27 through 51.
      char[] chars = new char[end - start];

      for(int i = 0; i < end - start; ++i) {
         chars[i] = (char)(encodedChars[start + i] ^ key);
      }

      return new String(chars);
   }

   @Override
   public void parseJson(PatchAdInfo info, JSONObject jsonObject) {
      // With a null object, parseJson returns without touching info.
      if (jsonObject != null) {
         // Each string field follows the same pattern: decode the key once, read it with
         // optString, then replace an explicit JSON null with "". A missing key already gives "".
         String key = decode(0, 13, 7451);
         info.weakStyleIcon = jsonObject.optString(key);
         // Without this check, a JSON null would be stored as the four-letter text "null" rather
         // than an empty string.
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.weakStyleIcon = "";
         }

         key = decode(13, 27, 3147);
         info.weakStyleTitle = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.weakStyleTitle = "";
         }

         key = decode(27, 52, 2523);
         info.weakStyleDownloadingTitle = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.weakStyleDownloadingTitle = "";
         }

         key = decode(52, 67, 223);
         info.weakStyleAdMark = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.weakStyleAdMark = "";
         }

         // optLong returns 0 when the key is absent or its value can't be read as a number, so 0
         // is the value for an unset time.
         info.weakStyleAppearTime = jsonObject.optLong(decode(67, 86, 6108));
         // This 4-char slice is never used as a JSON key. It only supplies the fallback for both
         // enable-close flags below.
         String enableCloseDefault = decode(86, 90, 1399);
         // Boolean(String) is true only when the text equals "true" ignoring case, and false for
         // any other text.
         Boolean weakEnableCloseDefault = new Boolean(enableCloseDefault);
         // optBoolean returns the fallback when the key is missing, and also when its value is
         // neither a boolean nor the text "true" or "false".
         info.weakStyleEnableClose = jsonObject.optBoolean(decode(90, 110, 2606), weakEnableCloseDefault);
         // optInt defaults to 0 when the portrait type is missing.
         info.typePortrait = jsonObject.optInt(decode(110, 122, 5810));
         key = decode(122, 140, 9680);
         info.strongStyleCardUrl = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleCardUrl = "";
         }

         // The strong style appear time follows the same 0 default as the weak one.
         info.strongStyleAppearTime = jsonObject.optLong(decode(140, 161, 8513));
         key = decode(161, 177, 8612);
         info.strongStyleTitle = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleTitle = "";
         }

         key = decode(177, 196, 4107);
         info.strongStyleSubTitle = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleSubTitle = "";
         }

         key = decode(196, 213, 6906);
         info.strongStyleAdMark = jsonObject.optString(key);
         if (jsonObject.opt(key) == JSONObject.NULL) {
            info.strongStyleAdMark = "";
         }

         // Built from the same decoded string as the weak flag's fallback, so the weak and strong
         // close flags always share one default.
         Boolean strongEnableCloseDefault = new Boolean(enableCloseDefault);
         info.strongStyleEnableClose = jsonObject.optBoolean(decode(213, 235, 3287), strongEnableCloseDefault);
         // Both show times default to 0 through optLong when their keys are absent.
         info.weakStyleShowTime = jsonObject.optLong(decode(235, 252, 3090));
         info.strongStyleShowTime = jsonObject.optLong(decode(252, 271, 6507));
      }
   }

   @Override
   public JSONObject toJson(PatchAdInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      // When the caller passes a JSONObject, the fields are written into it and that object is
      // returned.
      if (jsonObject == null) {
         result = new JSONObject();
      }

      // Writes the fields in the same order as parseJson. The default-text slice has no write
      // counterpart, which is why the read and write ranges differ in length (271 versus 267
      // entries).
      JsonUtils.put(result, decode(271, 284, 9613), info.weakStyleIcon);
      JsonUtils.put(result, decode(284, 298, 4550), info.weakStyleTitle);
      JsonUtils.put(result, decode(298, 323, 1585), info.weakStyleDownloadingTitle);
      JsonUtils.put(result, decode(323, 338, 2609), info.weakStyleAdMark);
      JsonUtils.put(result, decode(338, 357, 2238), info.weakStyleAppearTime);
      // The boolean, long and int fields are handed to JsonUtils.put as their primitive values,
      // just like the strings.
      JsonUtils.put(result, decode(357, 377, 1842), info.weakStyleEnableClose);
      JsonUtils.put(result, decode(377, 389, 9140), info.typePortrait);
      JsonUtils.put(result, decode(389, 407, 1211), info.strongStyleCardUrl);
      JsonUtils.put(result, decode(407, 428, 2199), info.strongStyleAppearTime);
      JsonUtils.put(result, decode(428, 444, 850), info.strongStyleTitle);
      JsonUtils.put(result, decode(444, 463, 8847), info.strongStyleSubTitle);
      JsonUtils.put(result, decode(463, 480, 6646), info.strongStyleAdMark);
      JsonUtils.put(result, decode(480, 502, 5487), info.strongStyleEnableClose);
      JsonUtils.put(result, decode(502, 519, 4913), info.weakStyleShowTime);
      JsonUtils.put(result, decode(519, 538, 6363), info.strongStyleShowTime);
      return result;
   }
}
