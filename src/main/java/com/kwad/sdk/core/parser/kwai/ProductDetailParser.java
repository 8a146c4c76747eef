/*
 * Maps a product detail between a JSON object and a PhotoInfo.ProductInfo.ProductDetail, in both
 * directions, for the JsonParser interface. Neither method stores its key names as plain text.
 * Each key is rebuilt at call time by decode, which XORs a slice of the shared STRINGS table with
 * a per-call mask. parseJson fills an existing detail object in place, and toJson writes the
 * detail's fields into a JSON object it returns. No state is kept between calls except the static
 * STRINGS table, so the two methods can be called in any order.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PhotoInfo;

public class ProductDetailParser implements JsonParser<PhotoInfo.ProductInfo.ProductDetail> {
    /**
     * Fills productDetail in place from json, one field at a time, using the key built for each
     * field just before it is read. A field whose key is absent gets the opt* default, so a
     * partial payload still leaves every field set.
     */
    @Override
    public void parseJson(PhotoInfo.ProductInfo.ProductDetail productDetail, org.json.JSONObject json) {
        // A null json leaves productDetail untouched instead of resetting its fields; callers
        // relying on defaults must supply them beforehand.
        if (json == null) {
            return;
        }
        // The key is held in a local because it is needed twice, once for optString and once for
        // the null check below, and each decode call builds a new string.
        String weakStyleIconKey = decode(0, 13, 2213);
        productDetail.weakStyleIcon = json.optString(weakStyleIconKey);
        // An explicit JSON null would otherwise go through optString's own handling of NULL; this
        // check makes a null value and a missing key both end up as the empty string. The same
        // read-then-check pattern repeats for every String field below.
        if (json.opt(weakStyleIconKey) == org.json.JSONObject.NULL) {
            productDetail.weakStyleIcon = "";
        }
        String weakStyleTitleKey = decode(13, 27, 10082);
        productDetail.weakStyleTitle = json.optString(weakStyleTitleKey);
        if (json.opt(weakStyleTitleKey) == org.json.JSONObject.NULL) {
            productDetail.weakStyleTitle = "";
        }
        // optInt yields 0 when the key is missing or its value cannot be read as a number, so 0 is
        // indistinguishable from an absent appear time.
        productDetail.weakStyleAppearTime = json.optInt(decode(27, 46, 7328));
        productDetail.weakStyleShowTime = json.optInt(decode(46, 63, 1471));
        // optBoolean defaults to false, so a missing flag reads as close disabled.
        productDetail.weakStyleEnableClose = json.optBoolean(decode(63, 83, 9697));
        String weakStyleAdMarkKey = decode(83, 98, 733);
        productDetail.weakStyleAdMark = json.optString(weakStyleAdMarkKey);
        if (json.opt(weakStyleAdMarkKey) == org.json.JSONObject.NULL) {
            productDetail.weakStyleAdMark = "";
        }
        // The item id is read as a long; a missing or non-numeric value becomes 0L.
        productDetail.strongStyleItemId = json.optLong(decode(98, 115, 8258));
        String strongStylePicUrlKey = decode(115, 132, 1980);
        productDetail.strongStylePicUrl = json.optString(strongStylePicUrlKey);
        if (json.opt(strongStylePicUrlKey) == org.json.JSONObject.NULL) {
            productDetail.strongStylePicUrl = "";
        }
        String strongStyleTitleKey = decode(132, 148, 4266);
        productDetail.strongStyleTitle = json.optString(strongStyleTitleKey);
        if (json.opt(strongStyleTitleKey) == org.json.JSONObject.NULL) {
            productDetail.strongStyleTitle = "";
        }
        String strongStyleItemPriceKey = decode(148, 168, 5987);
        productDetail.strongStyleItemPrice = json.optString(strongStyleItemPriceKey);
        if (json.opt(strongStyleItemPriceKey) == org.json.JSONObject.NULL) {
            productDetail.strongStyleItemPrice = "";
        }
        String strongStyleItemUrlKey = decode(168, 186, 5083);
        productDetail.strongStyleItemUrl = json.optString(strongStyleItemUrlKey);
        if (json.opt(strongStyleItemUrlKey) == org.json.JSONObject.NULL) {
            productDetail.strongStyleItemUrl = "";
        }
        String strongStyleCardUrlKey = decode(186, 204, 6086);
        productDetail.strongStyleCardUrl = json.optString(strongStyleCardUrlKey);
        if (json.opt(strongStyleCardUrlKey) == org.json.JSONObject.NULL) {
            productDetail.strongStyleCardUrl = "";
        }
        // Same optBoolean rule as the weak-style close flag: missing means false.
        productDetail.strongStyleEnableClose = json.optBoolean(decode(204, 226, 2074));
        String strongStyleAdMarkKey = decode(226, 243, 4943);
        productDetail.strongStyleAdMark = json.optString(strongStyleAdMarkKey);
        if (json.opt(strongStyleAdMarkKey) == org.json.JSONObject.NULL) {
            productDetail.strongStyleAdMark = "";
        }
        // Like the other int fields, no null check is needed because optInt already returns 0 for
        // JSON null.
        productDetail.strongStyleAppearTime = json.optInt(decode(243, 264, 7484));
        String strongStylePriceAfterCommKey = decode(264, 289, 2083);
        productDetail.strongStylePriceAfterComm = json.optString(strongStylePriceAfterCommKey);
        if (json.opt(strongStylePriceAfterCommKey) == org.json.JSONObject.NULL) {
            productDetail.strongStylePriceAfterComm = "";
        }
        String strongStyleUserCommAmountBuyingKey = decode(289, 320, 7616);
        productDetail.strongStyleUserCommAmountBuying = json.optString(strongStyleUserCommAmountBuyingKey);
        if (json.opt(strongStyleUserCommAmountBuyingKey) == org.json.JSONObject.NULL) {
            productDetail.strongStyleUserCommAmountBuying = "";
        }
        String strongStyleUserCommAmountSharingKey = decode(320, 352, 8517);
        productDetail.strongStyleUserCommAmountSharing = json.optString(strongStyleUserCommAmountSharingKey);
        if (json.opt(strongStyleUserCommAmountSharingKey) == org.json.JSONObject.NULL) {
            productDetail.strongStyleUserCommAmountSharing = "";
        }
        // A missing platform type code reads as 0, which callers cannot tell apart from an
        // explicit code 0.
        productDetail.platformTypeCode = json.optInt(decode(352, 368, 8150));
        String nebulaKwaiLinkKey = decode(368, 382, 5172);
        productDetail.nebulaKwaiLink = json.optString(nebulaKwaiLinkKey);
        if (json.opt(nebulaKwaiLinkKey) == org.json.JSONObject.NULL) {
            productDetail.nebulaKwaiLink = "";
        }
        // The last parse key uses slice [382, 390); the toJson keys start at index 390, directly
        // after it.
        String linkCodeKey = decode(382, 390, 3417);
        productDetail.linkCode = json.optString(linkCodeKey);
        if (json.opt(linkCodeKey) == org.json.JSONObject.NULL) {
            productDetail.linkCode = "";
        }
    }

    @Override
    public org.json.JSONObject toJson(PhotoInfo.ProductInfo.ProductDetail productDetail, org.json.JSONObject json) {
        // Allocating here lets callers pass null to get a fresh object, while a non-null json is
        // filled and returned as the same instance.
        if (json == null) {
            json = new org.json.JSONObject();
        }
        // Empty strings and zero numbers are handed to JsonUtils.putValue like any other value, so
        // how they are written is decided there.
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(390, 403, 9077), productDetail.weakStyleIcon);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(403, 417, 3517), productDetail.weakStyleTitle);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(417, 436, 6711), productDetail.weakStyleAppearTime);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(436, 453, 4502), productDetail.weakStyleShowTime);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(453, 473, 9903), productDetail.weakStyleEnableClose);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(473, 488, 1602), productDetail.weakStyleAdMark);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(488, 505, 8869), productDetail.strongStyleItemId);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(505, 522, 1044), productDetail.strongStylePicUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(522, 538, 9359), productDetail.strongStyleTitle);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(538, 558, 9484), productDetail.strongStyleItemPrice);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(558, 576, 7804), productDetail.strongStyleItemUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(576, 594, 1472), productDetail.strongStyleCardUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(594, 616, 6129), productDetail.strongStyleEnableClose);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(616, 633, 4795), productDetail.strongStyleAdMark);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(633, 654, 6688), productDetail.strongStyleAppearTime);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(654, 679, 8098), productDetail.strongStylePriceAfterComm);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(679, 710, 6764), productDetail.strongStyleUserCommAmountBuying);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(710, 742, 4880), productDetail.strongStyleUserCommAmountSharing);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(742, 758, 7889), productDetail.platformTypeCode);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(758, 772, 429), productDetail.nebulaKwaiLink);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(772, 780, 6581), productDetail.linkCode);
        // The return value is the object that was filled, so chained calls can keep adding to it.
        return json;
    }

    // Decodes a JSON key stored XOR-masked in STRINGS[start, end).
    private static String decode(int start, int end, int mask) {
        // The output length is end - start, so decode(0, 13, 2213) builds 13 characters. If end
        // were less than start, the array size would be negative and the allocation would throw.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The short is widened to int, XORed with the mask, then cast to char, which keeps
            // only the low 16 bits. For example, decode(27, 46, 7328) XORs STRINGS[27] through
            // STRINGS[45] with 7328 to give 19 characters.
            chars[i] = (char) (STRINGS[start + i] ^ mask);
        }
        return new String(chars);
    }

    /**
     * Holds the masked characters for all keys back to back. Every decode call's range starts
     * where the previous call's range ended, from index 0 up to 780, so changing one key's length
     * shifts every later start and end.
     */
    private static short[] STRINGS = {2258, 2240, 2244, 2254, 2294, 2257, 2268, 2249, 2240, 2284, 2246, 2250, 2251, 10005, 9991, 9987, 9993, 10033, 10006, 10011, 9998, 9991, 10038, 9995, 10006, 9998, 9991, 7383, 7365, 7361, 7371, 7411, 7380, 7385, 7372, 7365, 7393, 7376, 7376, 7365, 7361, 7378, 7412, 7369, 7373, 7365, 1480, 1498, 1502, 1492, 1516, 1483, 1478, 1491, 1498, 1516, 1495, 1488, 1480, 1515, 1494, 1490, 1498, 9622, 9604, 9600, 9610, 9650, 9621, 9624, 9613, 9604, 9636, 9615, 9600, 9603, 9613, 9604, 9634, 9613, 9614, 9618, 9604, 682, 696, 700, 694, 654, 681, 676, 689, 696, 668, 697, 656, 700, 687, 694, 8241, 8246, 8240, 8237, 8236, 8229, 8209, 8246, 8251, 8238, 8231, 8203, 8246, 8231, 8239, 8203, 8230, 1999, 1992, 1998, 2003, 2002, 2011, 2031, 1992, 1989, 2000, 2009, 2028, 2005, 2015, 2025, 1998, 2000, 4313, 4318, 4312, 4293, 4292, 4301, 4345, 4318, 4307, 4294, 4303, 4350, 4291, 4318, 4294, 4303, 5904, 5911, 5905, 5900, 5901, 5892, 5936, 5911, 5914, 5903, 5894, 5930, 5911, 5894, 5902, 5939, 5905, 5898, 5888, 5894, 5032, 5039, 5033, 5044, 5045, 5052, 5000, 5039, 5026, 5047, 5054, 5010, 5039, 5054, 5046, 5006, 5033, 5047, 6069, 6066, 6068, 6057, 6056, 6049, 6037, 6066, 6079, 6058, 6051, 6021, 6055, 6068, 6050, 6035, 6068, 6058, 2153, 2158, 2152, 2165, 2164, 2173, 2121, 2158, 2147, 2166, 2175, 2143, 2164, 2171, 2168, 2166, 2175, 2137, 2166, 2165, 2153, 2175, 4924, 4923, 4925, 4896, 4897, 4904, 4892, 4923, 4918, 4899, 4906, 4878, 4907, 4866, 4910, 4925, 4900, 7503, 7496, 7502, 7507, 7506, 7515, 7535, 7496, 7493, 7504, 7513, 7549, 7500, 7500, 7513, 7517, 7502, 7528, 7509, 7505, 7513, 2128, 2135, 2129, 2124, 2125, 2116, 2160, 2135, 2138, 2127, 2118, 2163, 2129, 2122, 2112, 2118, 2146, 2117, 2135, 2118, 2129, 2144, 2124, 2126, 2126, 7603, 7604, 7602, 7599, 7598, 7591, 7571, 7604, 7609, 7596, 7589, 7573, 7603, 7589, 7602, 7555, 7599, 7597, 7597, 7553, 7597, 7599, 7605, 7598, 7604, 7554, 7605, 7609, 7593, 7598, 7591, 8502, 8497, 8503, 8490, 8491, 8482, 8470, 8497, 8508, 8489, 8480, 8464, 8502, 8480, 8503, 8454, 8490, 8488, 8488, 8452, 8488, 8490, 8496, 8491, 8497, 8470, 8493, 8484, 8503, 8492, 8491, 8482, 8102, 8122, 8119, 8098, 8112, 8121, 8100, 8123, 8066, 8111, 8102, 8115, 8085, 8121, 8114, 8115, 5210, 5201, 5206, 5185, 5208, 5205, 5247, 5187, 5205, 5213, 5240, 5213, 5210, 5215, 3381, 3376, 3383, 3378, 3354, 3382, 3389, 3388, 8962, 8976, 8980, 8990, 8998, 8961, 8972, 8985, 8976, 9020, 8982, 8986, 8987, 3530, 3544, 3548, 3542, 3566, 3529, 3524, 3537, 3544, 3561, 3540, 3529, 3537, 3544, 6720, 6738, 6742, 6748, 6756, 6723, 6734, 6747, 6738, 6774, 6727, 6727, 6738, 6742, 6725, 6755, 6750, 6746, 6738, 4577, 4595, 4599, 4605, 4549, 4578, 4591, 4602, 4595, 4549, 4606, 4601, 4577, 4546, 4607, 4603, 4595, 9944, 9930, 9934, 9924, 9980, 9947, 9942, 9923, 9930, 9962, 9921, 9934, 9933, 9923, 9930, 9964, 9923, 9920, 9948, 9930, 1589, 1575, 1571, 1577, 1553, 1590, 1595, 1582, 1575, 1539, 1574, 1551, 1571, 1584, 1577, 8918, 8913, 8919, 8906, 8907, 8898, 8950, 8913, 8924, 8905, 8896, 8940, 8913, 8896, 8904, 8940, 8897, 1127, 1120, 1126, 1147, 1146, 1139, 1095, 1120, 1133, 1144, 1137, 1092, 1149, 1143, 1089, 1126, 1144, 9468, 9467, 9469, 9440, 9441, 9448, 9436, 9467, 9462, 9443, 9450, 9435, 9446, 9467, 9443, 9450, 9599, 9592, 9598, 9571, 9570, 9579, 9567, 9592, 9589, 9568, 9577, 9541, 9592, 9577, 9569, 9564, 9598, 9573, 9583, 9577, 7695, 7688, 7694, 7699, 7698, 7707, 7727, 7688, 7685, 7696, 7705, 7733, 7688, 7705, 7697, 7721, 7694, 7696, 1459, 1460, 1458, 1455, 1454, 1447, 1427, 1460, 1465, 1452, 1445, 1411, 1441, 1458, 1444, 1429, 1458, 1452, 6018, 6021, 6019, 6046, 6047, 6038, 6050, 6021, 6024, 6045, 6036, 6068, 6047, 6032, 6035, 6045, 6036, 6066, 6045, 6046, 6018, 6036, 4808, 4815, 4809, 4820, 4821, 4828, 4840, 4815, 4802, 4823, 4830, 4858, 4831, 4854, 4826, 4809, 4816, 6739, 6740, 6738, 6735, 6734, 6727, 6771, 6740, 6745, 6732, 6725, 6753, 6736, 6736, 6725, 6721, 6738, 6772, 6729, 6733, 6725, 8145, 8150, 8144, 8141, 8140, 8133, 8177, 8150, 8155, 8142, 8135, 8178, 8144, 8139, 8129, 8135, 8163, 8132, 8150, 8135, 8144, 8161, 8141, 8143, 8143, 6687, 6680, 6686, 6659, 6658, 6667, 6719, 6680, 6677, 6656, 6665, 6713, 6687, 6665, 6686, 6703, 6659, 6657, 6657, 6701, 6657, 6659, 6681, 6658, 6680, 6702, 6681, 6677, 6661, 6658, 6667, 4963, 4964, 4962, 4991, 4990, 4983, 4931, 4964, 4969, 4988, 4981, 4933, 4963, 4981, 4962, 4947, 4991, 4989, 4989, 4945, 4989, 4991, 4965, 4990, 4964, 4931, 4984, 4977, 4962, 4985, 4990, 4983, 7841, 7869, 7856, 7845, 7863, 7870, 7843, 7868, 7813, 7848, 7841, 7860, 7826, 7870, 7861, 7860, 451, 456, 463, 472, 449, 460, 486, 474, 460, 452, 481, 452, 451, 454, 6617, 6620, 6619, 6622, 6646, 6618, 6609, 6608};
}
