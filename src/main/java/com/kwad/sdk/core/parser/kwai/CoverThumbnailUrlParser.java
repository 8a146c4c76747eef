/*
 * Reads and writes the three string fields of LiveInfo.CoverThumbnailUrl against a JSONObject,
 * with every key decoded from encodedStrings on each call.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CoverThumbnailUrlParser implements JsonParser<LiveInfo.CoverThumbnailUrl> {
    private static short[] encodedStrings = {4092, 4091, 4081, 6064, 6071, 6057, 1496, 1503, 1473, 1533, 1484, 1497, 1497, 1480, 1503, 1475, 7684, 7683, 7689, 7564, 7563, 7573, 6358, 6353, 6351, 6387, 6338, 6359, 6359, 6342, 6353, 6349};

    private static String decodeString(int start, int len, int key) {
        char[] result = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }


    @Override
    public void fromJson(LiveInfo.CoverThumbnailUrl coverThumbnailUrl, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each string field uses the same two steps: optString gives an empty string when the key
        // is absent, and the opt check that follows turns an explicit JSON null into an empty
        // string too.
        coverThumbnailUrl.cdn = jsonObject.optString(decodeString(0, 3, 3999));
        if (jsonObject.opt(decodeString(0, 3, 3999)) == JSONObject.NULL) {
            coverThumbnailUrl.cdn = "";
        }
        coverThumbnailUrl.url = jsonObject.optString(decodeString(3, 6, 6085));
        if (jsonObject.opt(decodeString(3, 6, 6085)) == JSONObject.NULL) {
            coverThumbnailUrl.url = "";
        }
        coverThumbnailUrl.urlPattern = jsonObject.optString(decodeString(6, 16, 1453));
        if (jsonObject.opt(decodeString(6, 16, 1453)) == JSONObject.NULL) {
            coverThumbnailUrl.urlPattern = "";
        }
    }

    @Override
    public JSONObject toJson(LiveInfo.CoverThumbnailUrl coverThumbnailUrl, JSONObject jsonObject) {
        // Without a target a new JSONObject is built; with one, the three fields are added to it
        // and the same instance is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, decodeString(16, 19, 7783), coverThumbnailUrl.cdn);
        JsonUtils.put(jsonObject, decodeString(19, 22, 7673), coverThumbnailUrl.url);
        JsonUtils.put(jsonObject, decodeString(22, 32, 6307), coverThumbnailUrl.urlPattern);
        return jsonObject;
    }
}
