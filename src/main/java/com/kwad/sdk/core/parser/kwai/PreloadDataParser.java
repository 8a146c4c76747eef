/*
 * Moves PreloadData's boolean isPreload and long mCacheTime between the object and a JSONObject.
 * Keys are decoded by XOR from index slices of a shared short table, with separate slices for
 * reading and writing.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PreloadData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PreloadDataParser implements JsonParser<PreloadData> {
    private static short[] encodedShorts = {562, 552, 523, 553, 574, 567, 564, 570, 575, 7054, 7072, 7042, 7040, 7051, 7046, 7095, 7050, 7054, 7046, 8353, 8379, 8344, 8378, 8365, 8356, 8359, 8361, 8364, 9106, 9148, 9118, 9116, 9111, 9114, 9131, 9110, 9106, 9114};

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
            // Each output char is one table entry XORed with key. The result length is end minus
            // start: 9 or 10 chars for the slices used here.
            charArrayToBeReturned[i] = (char) (PreloadDataParser.encodedShorts[start + i] ^ key);
        }
        return new String(charArrayToBeReturned);
    }

    @Override
    public void parseJson(PreloadData preloadData, JSONObject jsonObject) {
        // A null source leaves both fields as they were.
        if (jsonObject == null) {
            return;
        }
        // isPreload becomes false when the key is missing or holds anything other than a boolean
        // or a true/false string.
        preloadData.isPreload = jsonObject.optBoolean(PreloadDataParser.decodeString(0, 9, 603));
        // mCacheTime defaults to 0 when absent, and a numeric string value is parsed rather than
        // ignored.
        preloadData.mCacheTime = jsonObject.optLong(PreloadDataParser.decodeString(9, 19, 7139));
    }

    @Override
    public JSONObject toJson(PreloadData preloadData, JSONObject jsonObject) {
        if (jsonObject == null) {
            // When given null, a new object is built. Otherwise the two entries are added to the
            // caller's object, replacing any existing values under the same keys.
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, PreloadDataParser.decodeString(19, 28, 8392), preloadData.isPreload);
        JsonUtils.put(jsonObject, PreloadDataParser.decodeString(28, 38, 9215), preloadData.mCacheTime);
        return jsonObject;
    }
}
