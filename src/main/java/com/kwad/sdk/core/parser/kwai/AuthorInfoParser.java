/*
 * Copies author fields between a PhotoInfo.AuthorInfo and a JSONObject in both directions.
 * parseJson reads a long id, eight strings and a boolean, and toJson writes the same fields back
 * through JsonUtils.put. Every JSON key is rebuilt at each call by decode, from a slice of
 * encodedChars and a mask. An explicit JSON null in a string field becomes an empty string.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * AuthorInfo解析类
 */
public class AuthorInfoParser implements JsonParser<PhotoInfo.AuthorInfo> {
    /**
     * A null json leaves the object untouched. A missing key still overwrites its field with the
     * opt default: 0, an empty string or false.
     */
    @Override
    public void parseJson(PhotoInfo.AuthorInfo object, JSONObject json) {


        if (json == null) {
            return;
        }
        // A missing or non-numeric value gives 0.
        object.authorId = json.optLong(decode(0, 8, 3596));

        String key = decode(8, 14, 4782);
        object.kwaiId = json.optString(key);
        // optString renders a JSON null as the text null, so this resets the field to an empty
        // string. Each string field below repeats the pattern with its own key.
        if (json.opt(key) == JSONObject.NULL) {
            object.kwaiId = "";
        }

        key = decode(14, 24, 190);
        object.authorName = json.optString(key);
        if (json.opt(key) == JSONObject.NULL) {
            object.authorName = "";
        }

        key = decode(24, 37, 1538);
        object.rawAuthorName = json.optString(key);
        if (json.opt(key) == JSONObject.NULL) {
            object.rawAuthorName = "";
        }

        key = decode(37, 47, 7468);
        object.authorIcon = json.optString(key);
        if (json.opt(key) == JSONObject.NULL) {
            object.authorIcon = "";
        }

        key = decode(47, 59, 2175);
        object.authorGender = json.optString(key);
        if (json.opt(key) == JSONObject.NULL) {
            object.authorGender = "";
        }

        key = decode(59, 69, 5267);
        object.authorText = json.optString(key);
        if (json.opt(key) == JSONObject.NULL) {
            object.authorText = "";
        }

        key = decode(69, 84, 3469);
        object.authorIconGuide = json.optString(key);
        if (json.opt(key) == JSONObject.NULL) {
            object.authorIconGuide = "";
        }

        key = decode(84, 93, 5841);
        object.authorEid = json.optString(key);
        if (json.opt(key) == JSONObject.NULL) {
            object.authorEid = "";
        }

        // A missing value yields false.
        object.isJoinedBlacklist = json.optBoolean(decode(93, 110, 1340));
    }

    /**
     * Fills the caller's object, or a new one when json is null, and returns it. Its keys come
     * from the later slices of encodedChars, each with its own mask, not the slices parseJson
     * uses.
     */
    @Override
    public JSONObject toJson(PhotoInfo.AuthorInfo object, JSONObject json) {
        if (json == null)
            json = new JSONObject();

        JsonUtils.put(json, decode(110, 118, 3038), object.authorId);

        JsonUtils.put(json, decode(118, 124, 873), object.kwaiId);

        JsonUtils.put(json, decode(124, 134, 4078), object.authorName);

        JsonUtils.put(json, decode(134, 147, 2493), object.rawAuthorName);

        JsonUtils.put(json, decode(147, 157, 5377), object.authorIcon);

        JsonUtils.put(json, decode(157, 169, 602), object.authorGender);

        JsonUtils.put(json, decode(169, 179, 7046), object.authorText);

        JsonUtils.put(json, decode(179, 194, 391), object.authorIconGuide);

        JsonUtils.put(json, decode(194, 203, 5665), object.authorEid);

        JsonUtils.put(json, decode(203, 220, 1500), object.isJoinedBlacklist);
        return json;
    }

    /**
     * Holds the character codes for every key, XOR-masked. decode(0, 8, 3596) yields 8 characters,
     * each encodedChars[i] ^ 3596 for i from 0 to 7. Changing a key's length shifts the offsets of
     * every later slice.
     */
    private static short[] encodedChars = {
        3693, 3705, 3704, 3684, 3683, 3710, 3653, 3688, 4805, 4825, 4815, 4807, 4839, 4810, 223, 203, 202, 214, 209, 204, 240, 223, 211, 219, 1648, 1635, 1653, 1603, 1655, 1654, 1642, 1645, 1648, 1612, 1635, 1647, 1639, 7501, 7513, 7512, 7492, 7491, 7518, 7525, 7503, 7491, 7490, 2078, 2058, 2059, 2071, 2064, 2061, 2104, 2074, 2065, 2075, 2074, 2061, 5362, 5350, 5351, 5371, 5372, 5345, 5319, 5366, 5355, 5351, 3564, 3576, 3577, 3557, 3554, 3583, 3524, 3566, 3554, 3555, 3530, 3576, 3556, 3561, 3560, 5808, 5796, 5797, 5817, 5822, 5795, 5780, 5816, 5813, 1365, 1359, 1398, 1363, 1365, 1362, 1369, 1368, 1406, 1360, 1373, 1375, 1367, 1360, 1365, 1359, 1352, 3007, 2987, 2986, 2998, 2993, 2988, 2967, 3002, 770, 798, 776, 768, 800, 781, 3983, 3995, 3994, 3974, 3969, 3996, 4000, 3983, 3971, 3979, 2511, 2524, 2506, 2556, 2504, 2505, 2517, 2514, 2511, 2547, 2524, 2512, 2520, 5472, 5492, 5493, 5481, 5486, 5491, 5448, 5474, 5486, 5487, 571, 559, 558, 562, 565, 552, 541, 575, 564, 574, 575, 552, 7143, 7155, 7154, 7150, 7145, 7156, 7122, 7139, 7166, 7154, 486, 498, 499, 495, 488, 501, 462, 484, 488, 489, 448, 498, 494, 483, 482, 5696, 5716, 5717, 5705, 5710, 5715, 5732, 5704, 5701, 1461, 1455, 1430, 1459, 1461, 1458, 1465, 1464, 1438, 1456, 1469, 1471, 1463, 1456, 1461, 1455, 1448};

    /**
     * Builds end - start chars, keeping the low 16 bits of each XOR. An end below start throws
     * NegativeArraySizeException, and an end past the table throws ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];

        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(encodedChars[start + i] ^ mask);
        }

        return new String(chars);
    }
}
