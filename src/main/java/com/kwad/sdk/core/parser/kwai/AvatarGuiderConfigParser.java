/*
 * Moves three integer settings of AvatarGuiderConfig between the object and JSON. parseJson reads
 * each one with a fallback, and toJson writes them back. Both the key names and the fallback
 * numbers are produced by decode from encodedChars.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.config.item.AvatarGuiderConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * AvatarGuiderConfig解析类
 */
public class AvatarGuiderConfigParser implements JsonParser<AvatarGuiderConfigItem.AvatarGuiderConfig> {
    @Override
    public void parseJson(AvatarGuiderConfigItem.AvatarGuiderConfig object, JSONObject json) {
        if (json == null) {
            return;
        }
        // Each fallback is decoded from a short slice and parsed with new Integer, so that slice
        // must decode to digits, or a NumberFormatException is thrown. optInt uses the fallback
        // whenever the key is missing or not numeric.
        int defaultShowByPlayRate = (new Integer(decode(0, 2, 2498))).intValue();
        object.showByPlayRate = json.optInt(decode(2, 16, 5161), defaultShowByPlayRate);

        int defaultShowTimeLength = (new Integer(decode(16, 20, 7945))).intValue();
        object.showTimeLength = json.optInt(decode(20, 34, 5575), defaultShowTimeLength);

        int defaultShowMaxTimes = (new Integer(decode(34, 35, 5027))).intValue();
        object.showMaxTimes = json.optInt(decode(35, 47, 1440), defaultShowMaxTimes);
    }

    @Override
    public JSONObject toJson(AvatarGuiderConfigItem.AvatarGuiderConfig object, JSONObject json) {
        // Uses the caller's object when given, otherwise creates one, and returns whichever was
        // filled.
        if (json == null)
            json = new JSONObject();

        JsonUtils.put(json, decode(47, 61, 4609), object.showByPlayRate);

        JsonUtils.put(json, decode(61, 75, 5272), object.showTimeLength);

        JsonUtils.put(json, decode(75, 87, 9202), object.showMaxTimes);
        return json;
    }

    private static short[] encodedChars = {
        2549, 2546, 5210, 5185, 5190, 5214, 5227, 5200, 5241, 5189, 5192, 5200, 5243, 5192, 5213, 5196, 7994, 7993, 7993, 7993, 5556, 5551, 5544, 5552, 5523, 5550, 5546, 5538, 5515, 5538, 5545, 5536, 5555, 5551, 5012, 1491, 1480, 1487, 1495, 1517, 1473, 1496, 1524, 1481, 1485, 1477, 1491, 4722, 4713, 4718, 4726, 4675, 4728, 4689, 4717, 4704, 4728, 4691, 4704, 4725, 4708, 5355, 5360, 5367, 5359, 5324, 5361, 5365, 5373, 5332, 5373, 5366, 5375, 5356, 5360, 9089, 9114, 9117, 9093, 9151, 9107, 9098, 9126, 9115, 9119, 9111, 9089
    };

    /**
     * XORs each entry of the slice from start up to but not including end with mask, and casts the
     * result to char.
     */
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];

        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(encodedChars[start + i] ^ mask);
        }

        return new String(chars);
    }
}
