/*
 * Maps an EmotionCode, made of a language string and a list of code strings, to and from JSON.
 * parseJson always replaces codes with a fresh list, filled from the JSON array when there is one
 * and left empty otherwise. toJson hands that list to JsonUtils.put.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.emotion.model.EmotionCode;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmotionCodeParser implements JsonParser<EmotionCode> {
    private static short[] encoded = {4146, 4159, 4144, 4153, 4139, 4159, 4153, 4155, 92, 80, 91, 90, 76, 8001, 8012, 8003, 8010, 8024, 8012, 8010, 8008, 3573, 3577, 3570, 3571, 3557};

    // Decodes the XOR-masked characters encoded[start..end) with the given mask.
    private static String decode(int start, int end, int mask) {char[]chars=new char[end-start];for(int i=0;end-start>i;i++){chars[i]=(char)(encoded[start+i]^mask);}return new String(chars);}
    @Override
    public void parseJson(EmotionCode emotionCode, JSONObject json) {
        if (json == null) {
            return;
        }
        String languageKey = decode(0, 8, 4190);
        emotionCode.language = json.optString(languageKey);
        if (json.opt(languageKey) == JSONObject.NULL) {
            emotionCode.language = "";
        }
        // The list is reset before the lookup, so a missing or non-array value leaves an empty
        // list rather than the old contents.
        emotionCode.codes = new ArrayList();
        JSONArray codeArray = json.optJSONArray(decode(8, 13, 63));
        if (codeArray != null) {
            for (int i = 0; i < codeArray.length(); i++) {
                // Each element is expected to be a string; the cast fails for any other type, a
                // JSON null element included.
                emotionCode.codes.add((String) codeArray.opt(i));
            }
        }
    }

    @Override
    public JSONObject toJson(EmotionCode emotionCode, JSONObject json) {
        // Given a null target, a new object is created; otherwise the caller's object is filled in
        // and returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.put(json, decode(13, 21, 7981), emotionCode.language);
        List<String> codes = emotionCode.codes;
        JsonUtils.put(json, decode(21, 26, 3478), codes);
        return json;
    }
}
