/*
 * Copies the single string field of a live cover object to and from JSON, using keys that decode
 * rebuilds from slices of a static table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CoverUrlCdnJsonParser implements JsonParser<LiveInfo.CoverUrlCdn> {
    /**
     * Entries 0 to 2 form the key read in parseJson and entries 3 to 5 form the key written in
     * toJson, each with its own XOR value.
     */
    private static short[] encodedData = {2020, 2019, 2045, 3199, 3192, 3174};

    private static String decode(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedData[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(LiveInfo.CoverUrlCdn coverUrlCdn, JSONObject json) {
        if (json != null) {
            String coverUrlCdnKey = decode(0, 3, 1937);
            coverUrlCdn.coverUrlCdn = json.optString(coverUrlCdnKey);
            // A JSON null is stored as an empty string, not as whatever optString returns for it.
            if (json.opt(coverUrlCdnKey) == JSONObject.NULL) {
                coverUrlCdn.coverUrlCdn = "";
            }
        }
    }

    @Override
    public JSONObject toJson(LiveInfo.CoverUrlCdn coverUrlCdn, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(3, 6, 3082), coverUrlCdn.coverUrlCdn);
        return json;
    }
}
