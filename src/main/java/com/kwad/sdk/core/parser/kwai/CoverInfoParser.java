/*
 * Maps PhotoInfo.CoverInfo between an object and JSON: four URL strings plus integer width and
 * height. fromJson reads each field with org.json's opt methods and turns an explicit JSON null in
 * any string field into an empty string. toJson writes all six fields into a supplied or new
 * JSONObject. Keys are decoded per call by decodeString from slices of encodedStrings.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CoverInfoParser implements JsonParser<PhotoInfo.CoverInfo> {
    private static short[] encodedStrings = {8521, 8517, 8540, 8527, 8536, 8575, 8536, 8518, 5057, 5087, 5074, 5058, 5086, 511, 498, 510, 496, 511, 483, 9796, 9814, 9809, 9795, 9840, 9820, 9797, 9814, 9793, 9830, 9793, 9823, 1546, 1540, 1565, 1562, 1579, 1543, 1566, 1549, 1562, 1597, 1562, 1540, 3324, 3314, 3307, 3308, 3292, 3327, 3325, 3317, 3321, 3308, 3313, 3307, 3312, 3322, 3275, 3308, 3314, 6163, 6175, 6150, 6165, 6146, 6181, 6146, 6172, 172, 178, 191, 175, 179, 8717, 8704, 8716, 8706, 8717, 8721, 2885, 2903, 2896, 2882, 2929, 2909, 2884, 2903, 2880, 2919, 2880, 2910, 3172, 3178, 3187, 3188, 3141, 3177, 3184, 3171, 3188, 3155, 3188, 3178, 1715, 1725, 1700, 1699, 1683, 1712, 1714, 1722, 1718, 1699, 1726, 1700, 1727, 1717, 1668, 1699, 1725};

    private static String decodeString(int start, int len, int key) {
        char[] result = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }


    @Override
    public void fromJson(PhotoInfo.CoverInfo coverInfo, JSONObject jsonObject) {
        // A null source returns at once and leaves every field of coverInfo as it was.
        if (jsonObject == null) {
            return;
        }
        coverInfo.coverUrl = jsonObject.optString(decodeString(0, 8, 8490));
        // Checks the same decoded key again so that a JSON null ends as an empty string, not as
        // whatever optString made of it; the other three URL fields repeat this.
        if (jsonObject.opt(decodeString(0, 8, 8490)) == JSONObject.NULL) {
            coverInfo.coverUrl = "";
        }
        // width and height default to 0 when absent, and optInt truncates a non-integer number, so
        // 120.9 becomes 120.
        coverInfo.width = jsonObject.optInt(decodeString(8, 13, 5046));
        coverInfo.height = jsonObject.optInt(decodeString(13, 19, 407));
        coverInfo.webpCoverUrl = jsonObject.optString(decodeString(19, 31, 9779));
        if (jsonObject.opt(decodeString(19, 31, 9779)) == JSONObject.NULL) {
            coverInfo.webpCoverUrl = "";
        }
        coverInfo.blurCoverUrl = jsonObject.optString(decodeString(31, 43, 1640));
        if (jsonObject.opt(decodeString(31, 43, 1640)) == JSONObject.NULL) {
            coverInfo.blurCoverUrl = "";
        }
        coverInfo.blurBackgroundUrl = jsonObject.optString(decodeString(43, 60, 3230));
        if (jsonObject.opt(decodeString(43, 60, 3230)) == JSONObject.NULL) {
            coverInfo.blurBackgroundUrl = "";
        }
    }

    @Override
    public JSONObject toJson(PhotoInfo.CoverInfo coverInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The keys written here come from slices 60 to 120 of the table, a different range from
        // the ones fromJson uses.
        JsonUtils.put(jsonObject, decodeString(60, 68, 6256), coverInfo.coverUrl);
        JsonUtils.put(jsonObject, decodeString(68, 73, 219), coverInfo.width);
        JsonUtils.put(jsonObject, decodeString(73, 79, 8805), coverInfo.height);
        JsonUtils.put(jsonObject, decodeString(79, 91, 2866), coverInfo.webpCoverUrl);
        JsonUtils.put(jsonObject, decodeString(91, 103, 3078), coverInfo.blurCoverUrl);
        JsonUtils.put(jsonObject, decodeString(103, 120, 1745), coverInfo.blurBackgroundUrl);
        return jsonObject;
    }
}
