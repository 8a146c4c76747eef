/*
 * Copies SplashPreloadManager.PreLoadItem's two long fields and its string preloadId to and from
 * JSON. parseJson decodes the preloadId key once into a local, so optString and the JSON null
 * check test the same key. toJson writes all three fields back under keys decoded from later
 * slices of the same table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PreLoadItemParser implements JsonParser<SplashPreloadManager.PreLoadItem> {
    private static short[] encodedShorts = {3082, 3080, 3082, 3073, 3084, 3133, 3072, 3076, 3084, 8591, 8594, 8602, 8579, 8600, 8591, 8590, 8638, 8579, 8583, 8591, 8410, 8408, 8399, 8390, 8389, 8395, 8398, 8419, 8398, 4698, 4696, 4698, 4689, 4700, 4717, 4688, 4692, 4700, 8860, 8833, 8841, 8848, 8843, 8860, 8861, 8877, 8848, 8852, 8860, 7135, 7133, 7114, 7107, 7104, 7118, 7115, 7142, 7115};

    /**
     * Decodes encoded string
     *
     * @param start start index (inclusive)
     * @param end   end index (exclusive)
     * @param key   key value to xor encoded characters
     * @return decoded string
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArrayToBeReturned = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            charArrayToBeReturned[i] = (char) (PreLoadItemParser.encodedShorts[start + i] ^ key);
        }
        return new String(charArrayToBeReturned);
    }

    @Override
    public void parseJson(SplashPreloadManager.PreLoadItem preLoadItem, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Both longs default to 0 when their key is absent or not numeric.
        preLoadItem.cacheTime = jsonObject.optLong(PreLoadItemParser.decodeString(0, 9, 3177));
        preLoadItem.expiredTime = jsonObject.optLong(PreLoadItemParser.decodeString(9, 20, 8682));
        String preloadId = PreLoadItemParser.decodeString(20, 29, 8362);
        preLoadItem.preloadId = jsonObject.optString(preloadId);
        // optString turns an explicit JSON null into the text null. This check replaces that
        // result with an empty string. A missing key already gives an empty string from optString.
        if (jsonObject.opt(preloadId) == JSONObject.NULL) {
            preLoadItem.preloadId = "";
        }
    }

    @Override
    public JSONObject toJson(SplashPreloadManager.PreLoadItem preLoadItem, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The id is written as it stands, so an item parsed from a JSON null is written back as an
        // empty string rather than null.
        JsonUtils.put(jsonObject, PreLoadItemParser.decodeString(29, 38, 4665), preLoadItem.cacheTime);
        JsonUtils.put(jsonObject, PreLoadItemParser.decodeString(38, 49, 8953), preLoadItem.expiredTime);
        JsonUtils.put(jsonObject, PreLoadItemParser.decodeString(49, 58, 7087), preLoadItem.preloadId);
        return jsonObject;
    }
}
