/*
 * Maps the two int fields of AdStyleInfo.AdBrowseInfo to and from a JSONObject. Each key is
 * rebuilt by the same XOR decode over this class's own table: parseJson uses indices 0 to 30, and
 * toJson uses 30 to 60. A null input makes parseJson return without changes and makes toJson start
 * a new object.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdBrowseInfoParser implements JsonParser<AdStyleInfo.AdBrowseInfo> {
    /**
     * The four keys sit back to back here, and editing any value changes the key it belongs to.
     */
    private static short[] ENCODED_VALUES = { 3782, 3789, 3778, 3777, 3791, 3782, 3810, 3783, 3809, 3793, 3788, 3796,
            3792, 3782, 4590, 4587, 4557, 4605, 4576, 4600, 4604, 4586, 4555, 4602, 4605, 4590, 4603, 4582, 4576, 4577,
            3037, 3030, 3033, 3034, 3028, 3037, 3065, 3036, 3066, 3018, 3031, 3023, 3019, 3037, 904, 909, 939, 923, 902,
            926, 922, 908, 941, 924, 923, 904, 925, 896, 902, 903 };

    // XORs each value of the given range with the key to rebuild a string
    private static String decode(int firstIndex, int lastIndex, int key) {
        char[] chars = new char[lastIndex - firstIndex];
        for (int i = 0; i < lastIndex - firstIndex; i++) {
            chars[i] = (char) (ENCODED_VALUES[firstIndex + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject json) {
        if (json == null) {
            return;
        }

        // A missing key or a value that is not an int leaves the field at optInt's default of 0.
        adBrowseInfo.enableAdBrowse = json.optInt(decode(0, 14, 3747));

        adBrowseInfo.adBrowseDuration = json.optInt(decode(14, 30, 4495));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // Written in the same order as parseJson reads, into the given object or a fresh one.
        JsonUtils.put(json, decode(30, 44, 3000), adBrowseInfo.enableAdBrowse);

        JsonUtils.put(json, decode(44, 60, 1001), adBrowseInfo.adBrowseDuration);

        return json;
    }
}
