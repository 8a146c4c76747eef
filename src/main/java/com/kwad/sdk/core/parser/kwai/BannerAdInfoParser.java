/*
 * Reads and writes the single web URL field of AdStyleInfo.BannerAdInfo, using keys decoded from
 * encodedChars at each call.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * BannerAdInfo解析类
 */
public class BannerAdInfoParser implements JsonParser<AdStyleInfo.BannerAdInfo> {
    @Override
    public void parseJson(AdStyleInfo.BannerAdInfo object, JSONObject json) {

        if (json == null) {
            return;
        }

        String key = decode(0, 14, 8796);
        object.bannerAdWebUrl = json.optString(key);
        // optString would return a JSON null as the literal text null, so it is mapped to an empty
        // string. A missing key already gives an empty string.
        if (json.opt(key) == JSONObject.NULL) {
            object.bannerAdWebUrl = "";
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.BannerAdInfo object, JSONObject json) {
        if (json == null)
            json = new JSONObject();

        JsonUtils.put(json, decode(14, 28, 4230), object.bannerAdWebUrl);
        return json;
    }

    private static short[] encodedChars = {
        8766, 8765, 8754, 8754, 8761, 8750, 8733, 8760, 8715, 8761, 8766, 8713, 8750, 8752, 4324, 4327, 4328, 4328, 4323, 4340, 4295, 4322, 4305, 4323, 4324, 4307, 4340, 4330
    };

    /**
     * XORs each entry of the start to end slice with mask to produce the key characters.
     */
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];

        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(encodedChars[start + i] ^ mask);
        }

        return new String(chars);
    }
}
