/*
 * Converts the web card settings of a play detail object, a style int, four longs and two strings,
 * to and from JSON. Keys are rebuilt by decode from the static table, seven each: slices 0 to 67
 * serve parseJson and slices 67 to 134 serve toJson.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DetailWebCardInfoJsonParser implements JsonParser<AdStyleInfo.PlayDetailInfo.DetailWebCardInfo> {
    private static short[] encodedData = {199, 192, 205, 216, 209, 3994, 3990, 3983, 4003, 3998, 3994, 3986, 4024, 3970, 3971, 6659, 6670, 6663, 6674, 6715, 6678, 6681, 6675, 6660, 6676, 6678, 6663, 6674, 5703, 5706, 5699, 5718, 5731, 5724, 5697, 5703, 5697, 5714, 5722, 5703, 4041, 4043, 4056, 4046, 4095, 4056, 4038, 4879, 4877, 4894, 4872, 4904, 4877, 4888, 4877, 4223, 4221, 4206, 4216, 4175, 4212, 4211, 4203, 4168, 4213, 4209, 4217, 6063, 6056, 6053, 6064, 6073, 1109, 1113, 1088, 1132, 1105, 1109, 1117, 1143, 1101, 1100, 8810, 8807, 8814, 8827, 8786, 8831, 8816, 8826, 8813, 8829, 8831, 8814, 8827, 9749, 9752, 9745, 9732, 9777, 9742, 9747, 9749, 9747, 9728, 9736, 9749, 2076, 2078, 2061, 2075, 2090, 2061, 2067, 4513, 4515, 4528, 4518, 4486, 4515, 4534, 4515, 8826, 8824, 8811, 8829, 8778, 8817, 8822, 8814, 8781, 8816, 8820, 8828};

    /**
     * Entry start plus index is XORed with xorKey at each position, so decode(15, 28, 6775)
     * returns a 13 char key.
     */
    private static String decode(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedData[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo, JSONObject json) {
        // Fields are overwritten only when json is non-null; the target object itself must be
        // non-null here, or the first assignment throws a NullPointerException.
        if (json != null) {
            detailWebCardInfo.style = json.optInt(decode(0, 5, 180));
            detailWebCardInfo.maxTimeOut = json.optLong(decode(5, 15, 4087));
            // optLong gives 0 for a missing key, so typeLandscape and typePortrait read as 0 when
            // the JSON omits them.
            detailWebCardInfo.typeLandscape = json.optLong(decode(15, 28, 6775));
            detailWebCardInfo.typePortrait = json.optLong(decode(28, 40, 5683));
            String cardUrlKey = decode(40, 47, 4010);
            detailWebCardInfo.cardUrl = json.optString(cardUrlKey);
            // A JSON null for the card URL, or below for the card data, is stored as an empty
            // string rather than as the optString result.
            if (json.opt(cardUrlKey) == JSONObject.NULL) {
                detailWebCardInfo.cardUrl = "";
            }
            String cardDataKey = decode(47, 55, 4972);
            detailWebCardInfo.cardData = json.optString(cardDataKey);
            if (json.opt(cardDataKey) == JSONObject.NULL) {
                detailWebCardInfo.cardData = "";
            }
            detailWebCardInfo.cardShowTime = json.optLong(decode(55, 67, 4124));
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Writes go into the passed object, or into a new one when it is null, and that same
        // object is returned.
        JsonUtils.putValue(json, decode(67, 72, 6108), detailWebCardInfo.style);
        JsonUtils.putValue(json, decode(72, 82, 1080), detailWebCardInfo.maxTimeOut);
        JsonUtils.putValue(json, decode(82, 95, 8734), detailWebCardInfo.typeLandscape);
        JsonUtils.putValue(json, decode(95, 107, 9825), detailWebCardInfo.typePortrait);
        JsonUtils.putValue(json, decode(107, 114, 2175), detailWebCardInfo.cardUrl);
        JsonUtils.putValue(json, decode(114, 122, 4546), detailWebCardInfo.cardData);
        JsonUtils.putValue(json, decode(122, 134, 8729), detailWebCardInfo.cardShowTime);
        return json;
    }
}
