/*
 * Copies the play-end web card settings between a JSONObject and an AdWebCardInfo, in both
 * directions. It handles four long fields, one int field and two string fields. Each JSON key is
 * rebuilt at call time by decodeString from the static encodedChars table. fromJson reads indices
 * 0 to 81 of the table and toJson reads 82 to 163. The table is the only state the two methods
 * share and it is only read, so they can be called in any order.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdWebCardInfoParser implements JsonParser<AdStyleInfo.PlayEndInfo.AdWebCardInfo> {
    /**
     * Each key is a contiguous run in this table with its own XOR key; the first key, for example,
     * is indices 0 to 12 XOR-ed with 9962. Adding a field means appending a run and passing its
     * bounds and key to decodeString.
     */
    private static short[] encodedChars = {9886, 9875, 9882, 9871, 9894, 9867, 9860, 9870, 9881, 9865, 9867, 9882, 9871, 3711, 3698, 3707, 3694, 3675, 3684, 3705, 3711, 3705, 3690, 3682, 3711, 5470, 5468, 5455, 5465, 5480, 5455, 5457, 893, 895, 876, 890, 858, 895, 874, 895, 7197, 7199, 7180, 7194, 7213, 7190, 7185, 7177, 7214, 7186, 7199, 7175, 7229, 7185, 7179, 7184, 7178, 9915, 9913, 9898, 9916, 9867, 9904, 9911, 9903, 9868, 9905, 9909, 9917, 5373, 5375, 5356, 5370, 5338, 5371, 5362, 5375, 5351, 5322, 5367, 5363, 5371, 9058, 9071, 9062, 9075, 9050, 9079, 9080, 9074, 9061, 9077, 9079, 9062, 9075, 9364, 9369, 9360, 9349, 9392, 9359, 9362, 9364, 9362, 9345, 9353, 9364, 7385, 7387, 7368, 7390, 7407, 7368, 7382, 6231, 6229, 6214, 6224, 6256, 6229, 6208, 6229, 7829, 7831, 7812, 7826, 7845, 7838, 7833, 7809, 7846, 7834, 7831, 7823, 7861, 7833, 7811, 7832, 7810, 3980, 3982, 3997, 3979, 4028, 3975, 3968, 3992, 4027, 3974, 3970, 3978, 2791, 2789, 2806, 2784, 2752, 2785, 2792, 2789, 2813, 2768, 2797, 2793, 2785};

    // Decodes encodedChars[start, end) by XOR with the given key.
    private static String decodeString(int start, int end, int key) {
        // The result length is end minus start, for example 13 for (0, 13); an end below start
        // makes the allocation throw.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            // The short is promoted to int before the XOR and the cast keeps only the low 16 bits,
            // so the table holds one char per entry.
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo, JSONObject json) {
        // A null object leaves adWebCardInfo untouched instead of resetting its fields to zero.
        if (json != null) {
            // optLong gives 0 when the key is absent or its value cannot be read as a number;
            // optInt below behaves the same way.
            adWebCardInfo.typeLandscape = json.optLong(decodeString(0, 13, 9962));
            adWebCardInfo.typePortrait = json.optLong(decodeString(13, 25, 3595));
            String cardUrlKey = decodeString(25, 32, 5437);
            // optString gives an empty string for an absent key but turns a JSON null into text,
            // so the check below maps that case to an empty string too.
            adWebCardInfo.cardUrl = json.optString(cardUrlKey);
            if (json.opt(cardUrlKey) == JSONObject.NULL) {
                adWebCardInfo.cardUrl = "";
            }
            String cardDataKey = decodeString(32, 40, 798);
            adWebCardInfo.cardData = json.optString(cardDataKey);
            if (json.opt(cardDataKey) == JSONObject.NULL) {
                adWebCardInfo.cardData = "";
            }
            adWebCardInfo.cardShowPlayCount = json.optInt(decodeString(40, 57, 7294));
            adWebCardInfo.cardShowTime = json.optLong(decodeString(57, 69, 9944));
            adWebCardInfo.cardDelayTime = json.optLong(decodeString(69, 82, 5278));
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo, JSONObject json) {
        // A null target is replaced by a fresh object, so the caller always gets a non-null
        // result.
        if (json == null) {
            json = new JSONObject();
        }
        long typeLandscape = adWebCardInfo.typeLandscape;
        // result and json are the same object, so every put below writes into the object that is
        // returned.
        JSONObject result = json;
        JsonUtils.put(json, decodeString(82, 95, 8982), typeLandscape);
        JsonUtils.put(result, decodeString(95, 107, 9440), adWebCardInfo.typePortrait);
        JsonUtils.put(result, decodeString(107, 114, 7354), adWebCardInfo.cardUrl);
        JsonUtils.put(result, decodeString(114, 122, 6196), adWebCardInfo.cardData);
        JsonUtils.put(result, decodeString(122, 139, 7926), adWebCardInfo.cardShowPlayCount);
        JsonUtils.put(result, decodeString(139, 151, 4079), adWebCardInfo.cardShowTime);
        JsonUtils.put(result, decodeString(151, 164, 2692), adWebCardInfo.cardDelayTime);
        return json;
    }
}
