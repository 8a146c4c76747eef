/*
 * Reads and writes the three int settings of AdInfo.AdRewardInfo (skipShowTime, rewardTime,
 * showLandingPage) against a JSONObject. Both the keys and one shared default value are produced
 * at runtime by decode from this file's encodedChars table. parseJson overwrites all three fields
 * whenever its input is non-null. toJson adds them to the given object, or to a newly created one.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdRewardInfoParser
        implements JsonParser<AdInfo.AdRewardInfo> {
    private static short[] encodedChars=new short[]{(short)1571, (short)1568, 
        (short)4606, (short)4582, (short)4580, (short)4605, 
        (short)4574, (short)4581, (short)4578, (short)4602, 
        (short)4569, (short)4580, (short)4576, (short)4584, 
        (short)6553, (short)6542, (short)6556, (short)6538, 
        (short)6553, (short)6543, (short)6591, (short)6530, 
        (short)6534, (short)6542, (short)296, (short)307, 
        (short)308, (short)300, (short)279, (short)314, 
        (short)309, (short)319, (short)306, (short)309, 
        (short)316, (short)267, (short)314, (short)316, 
        (short)318, (short)2126, (short)2134, (short)2132, 
        (short)2125, (short)2158, (short)2133, (short)2130, 
        (short)2122, (short)2153, (short)2132, (short)2128, 
        (short)2136, (short)2774, (short)2753, (short)2771, 
        (short)2757, (short)2774, (short)2752, (short)2800, 
        (short)2765, (short)2761, (short)2753, (short)132, 
        (short)159, (short)152, (short)128, (short)187, 
        (short)150, (short)153, (short)147, (short)158, 
        (short)153, (short)144, (short)167, (short)150, 
        (short)144, (short)146};


    /**
     * XORs each entry of encodedChars from start up to, but not including, end with mask, giving a
     * string of end - start chars. For example, decode(2, 14, m) gives twelve characters.
     */
    private static String decode(final int start, final int end,
                                 final int mask) {
        final char[] charStr = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charStr[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(charStr);
    }

    @Override
    public void parseJson(final AdInfo.AdRewardInfo adRewardInfo, final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The fallback, used when the key is missing or not numeric, is the two-character string
        // from entries 0 and 1, parsed by new Integer and unboxed. That string must be a valid
        // integer, or NumberFormatException is thrown before optInt runs. rewardTime on the next
        // line uses the same default.
        adRewardInfo.skipShowTime = jsonObject.optInt(AdRewardInfoParser.decode(2, 14, 4493),
                new Integer(AdRewardInfoParser.decode(0, 2, 1552)));
        adRewardInfo.rewardTime = jsonObject.optInt(AdRewardInfoParser.decode(14, 24, 6635),
                new Integer(AdRewardInfoParser.decode(0, 2, 1552)));
        // No fallback is given, so a missing or non-numeric value sets showLandingPage to 0.
        adRewardInfo.showLandingPage = jsonObject.optInt(AdRewardInfoParser.decode(24, 39, 347));
    }

    @Override
    public JSONObject toJson(final AdInfo.AdRewardInfo adRewardInfo, final JSONObject jsonObject) {
        // A null argument gets a fresh object; otherwise the caller's object is filled and
        // returned.
        JSONObject json = jsonObject;
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, AdRewardInfoParser.decode(39, 51, 2109), adRewardInfo.skipShowTime);
        JsonUtils.putValue(json, AdRewardInfoParser.decode(51, 61, 2724), adRewardInfo.rewardTime);
        JsonUtils.putValue(json, AdRewardInfoParser.decode(61, 76, 247), adRewardInfo.showLandingPage);
        return json;
    }
}
