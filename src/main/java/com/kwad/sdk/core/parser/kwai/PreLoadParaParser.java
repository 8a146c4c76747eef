/*
 * Maps SplashPreloadManager.PreLoadPara's long spreadTime and int isValidReturned to and from a
 * JSONObject. Every key is decoded on each call from consecutive slices of one short table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PreLoadParaParser implements JsonParser<SplashPreloadManager.PreLoadPara> {
    private static short[] encodedShorts = {6718, 6717, 6719, 6696, 6700, 6697, 6681, 6692, 6688, 6696, 5580, 5590, 5619, 5572, 5577, 5580, 5569, 5623, 5568, 5585, 5584, 5591, 5579, 5568, 5569, 477, 478, 476, 459, 463, 458, 506, 455, 451, 459, 5674, 5680, 5653, 5666, 5679, 5674, 5671, 5649, 5670, 5687, 5686, 5681, 5677, 5670, 5671};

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
            // Both the slice bounds and the XOR key are fixed at each call site. Only the pairs
            // 0–10, 10–25, 25–35 and 35–50 are used.
            charArrayToBeReturned[i] = (char) (PreLoadParaParser.encodedShorts[start + i] ^ key);
        }
        return new String(charArrayToBeReturned);
    }

    @Override
    public void parseJson(SplashPreloadManager.PreLoadPara preLoadPara, JSONObject jsonObject) {
        // A null source returns early, and both fields keep their earlier values.
        if (jsonObject == null) {
            return;
        }
        preLoadPara.spreadTime = jsonObject.optLong(PreLoadParaParser.decodeString(0, 10, 6733));
        // isValidReturned is read as an int. A JSON true or false is not coerced by optInt and
        // yields 0, the same as a missing key.
        preLoadPara.isValidReturned = jsonObject.optInt(PreLoadParaParser.decodeString(10, 25, 5541));
    }

    @Override
    public JSONObject toJson(SplashPreloadManager.PreLoadPara preLoadPara, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // spreadTime is written as a long. On the way back in, optLong truncates a fractional JSON
        // number, so 1.9 becomes 1.
        JsonUtils.put(jsonObject, PreLoadParaParser.decodeString(25, 35, 430), preLoadPara.spreadTime);
        JsonUtils.put(jsonObject, PreLoadParaParser.decodeString(35, 50, 5699), preLoadPara.isValidReturned);
        return jsonObject;
    }
}
