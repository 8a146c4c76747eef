/*
 * Reads and writes the single forcedWatch flag of a DrawAdInfo. Parsing uses a key decoded from
 * the first 11 entries of encoded, and toJson uses one from the last 11.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DrawAdInfoParser implements JsonParser<AdStyleInfo.PlayDetailInfo.DrawAdInfo> {
    private static short[] encoded = {2892, 2885, 2904, 2889, 2895, 2894, 2941, 2891, 2910, 2889, 2882, 7429, 7436, 7441, 7424, 7430, 7431, 7476, 7426, 7447, 7424, 7435};


    // Decodes the XOR-masked characters encoded[start..end) with the given mask.
    private static String decode(int start, int end, int mask) {char[]chars=new char[end-start];for(int i=0;end-start>i;i++){chars[i]=(char)(mask^encoded[start+i]);}return new String(chars);}
    @Override
    public void parseJson(AdStyleInfo.PlayDetailInfo.DrawAdInfo drawAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optBoolean yields false when the key is absent, so forcedWatch defaults to off.
        drawAdInfo.forcedWatch = json.optBoolean(decode(0, 11, 2858));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.DrawAdInfo drawAdInfo, JSONObject json) {
        // Given a null target, a new object is created; otherwise the caller's object is filled in
        // and returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.put(json, decode(11, 22, 7523), drawAdInfo.forcedWatch);
        return json;
    }
}
