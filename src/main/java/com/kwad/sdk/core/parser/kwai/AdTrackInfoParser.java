/*
 * Reads and writes an ad tracking entry, made of a numeric type plus a list of URL strings, to and
 * from JSON, decoding both keys at runtime from its own encodedChars table with the same XOR
 * scheme as AdTemplateParser.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdTrackInfoParser implements JsonParser<AdInfo.AdTrackInfo> {
    private static short[] encodedChars = new short[]{7859, 7870, 7863, 7842, 7890, 7893, 7883, 2158, 2147, 2154, 2175, 4952, 4959, 4929};

    // XOR-decodes the slice [i, i2) of encodedChars with the key i3
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    @Override
    public void parseJson(AdInfo.AdTrackInfo adTrackInfo, JSONObject jsonObject) {
        // A null jsonObject leaves adTrackInfo untouched.
        if (jsonObject != null) {
            adTrackInfo.type = jsonObject.optInt(decode(0, 4, 7879));
            // urls is always replaced by a new list, which stays empty when the key is missing, so
            // earlier URLs are dropped on every parse.
            adTrackInfo.urls = new ArrayList<>();
            JSONArray optJSONArray = jsonObject.optJSONArray(decode(4, 7, 7847));
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    // Elements are cast straight to String and keep their order; a non-string
                    // entry, including JSON null (returned as JSONObject.NULL), throws
                    // ClassCastException.
                    adTrackInfo.urls.add((String) optJSONArray.opt(i));
                }
            }
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdTrackInfo adTrackInfo, JSONObject jsonObject) {
        // With a null target a new object is created; otherwise type and urls are written into the
        // caller's object, which is then returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, decode(7, 11, 2074), adTrackInfo.type);
        JsonUtils.put(jsonObject, decode(11, 14, 4909), adTrackInfo.urls);
        return jsonObject;
    }
}
