/*
 * Converts an EmotionAuthor to and from JSON; all five of its fields are strings. parseJson reads
 * each one with optString and replaces an explicit JSON null with "", so after parsing a non-null
 * object every field holds a non-null string. toJson writes the five fields back under keys
 * decoded from the second half of the encoded table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.emotion.model.EmotionAuthor;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class EmotionAuthorParser implements JsonParser<EmotionAuthor> {
    /**
     * Parse keys occupy indices 0 to 30 and toJson keys 30 to 60, and each key is decoded with its
     * own mask.
     */
    private static short[] encoded = {441, 436, 1419, 1412, 1416, 1408, 6192, 6198, 6176, 6199, 6157, 6176, 6180, 6177, 6757, 6755, 6773, 6754, 6740, 6773, 6755, 6771, 4370, 4379, 4376, 4376, 4379, 4355, 4369, 4368, 9599, 9586, 2503, 2504, 2500, 2508, 1771, 1773, 1787, 1772, 1750, 1787, 1791, 1786, 4036, 4034, 4052, 4035, 4085, 4052, 4034, 4050, 180, 189, 190, 190, 189, 165, 183, 182};

    // Decodes the XOR-masked characters encoded[start..end) with the given mask.
    private static String decode(int start, int end, int mask) {char[]chars=new char[end-start];for(int i=0;end-start>i;i++){chars[i]=(char)(encoded[start+i]^mask);}return new String(chars);}
    @Override
    public void parseJson(EmotionAuthor emotionAuthor, JSONObject json) {
        // A null object leaves all five fields untouched.
        if (json == null) {
            return;
        }
        // The key is kept in a local so that the read and the null-sentinel check use the same
        // string.
        String idKey = decode(0, 2, 464);
        emotionAuthor.id = json.optString(idKey);
        if (json.opt(idKey) == JSONObject.NULL) {
            emotionAuthor.id = "";
        }
        String nameKey = decode(2, 6, 1509);
        emotionAuthor.name = json.optString(nameKey);
        if (json.opt(nameKey) == JSONObject.NULL) {
            emotionAuthor.name = "";
        }
        String userHeadKey = decode(6, 14, 6213);
        emotionAuthor.userHead = json.optString(userHeadKey);
        if (json.opt(userHeadKey) == JSONObject.NULL) {
            emotionAuthor.userHead = "";
        }
        String userDescKey = decode(14, 22, 6672);
        emotionAuthor.userDesc = json.optString(userDescKey);
        if (json.opt(userDescKey) == JSONObject.NULL) {
            emotionAuthor.userDesc = "";
        }
        // followed is read as a string like the other fields, so optString stores a boolean or
        // number under this key as its text form.
        String followedKey = decode(22, 30, 4468);
        emotionAuthor.followed = json.optString(followedKey);
        if (json.opt(followedKey) == JSONObject.NULL) {
            emotionAuthor.followed = "";
        }
    }

    @Override
    public JSONObject toJson(EmotionAuthor emotionAuthor, JSONObject json) {
        // Given a null target, a new object is created; otherwise the caller's object is filled in
        // and returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.put(json, decode(30, 32, 9494), emotionAuthor.id);
        JsonUtils.put(json, decode(32, 36, 2473), emotionAuthor.name);
        JsonUtils.put(json, decode(36, 44, 1694), emotionAuthor.userHead);
        JsonUtils.put(json, decode(44, 52, 4017), emotionAuthor.userDesc);
        JsonUtils.put(json, decode(52, 60, 210), emotionAuthor.followed);
        return json;
    }
}
