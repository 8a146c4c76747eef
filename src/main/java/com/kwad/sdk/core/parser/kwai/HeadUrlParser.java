/*
 * Reads and writes the two string fields of LiveInfo.User.HeadUrl, cdn and url, with keys decoded
 * at run time from three-entry slices of encodedChars.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class HeadUrlParser implements JsonParser<LiveInfo.User.HeadUrl> {
    private static short[] encodedChars;
    static {
        encodedChars = new short[] { 425, 430, 420, 2664, 2671, 2673, 7440, 7447, 7453, 5410, 5413, 5435, };
    }

    // Rebuilds a key string by XOR-ing a slice of the encoded table with the given base
    private static String decode(int offset, int end, int base) {
        char[] chars = new char[end - offset];
        for (int i = 0; i < end - offset; i++) {
        chars[i] = (char) (encodedChars[offset + i] ^ base);
        }
        return new String(chars);
    }

    @Override
    public void parse(LiveInfo.User.HeadUrl headUrl, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // For each field, optString gives an empty string when the key is absent, and the check
        // that follows turns an explicit JSON null into an empty string too, so neither field is
        // null after parse.
        headUrl.cdn = jsonObject.optString(decode(0, 3, 458));
        if (jsonObject.opt(decode(0, 3, 458)) == JSONObject.NULL) {
            headUrl.cdn = "";
        }
        headUrl.url = jsonObject.optString(decode(3, 6, 2589));
        if (jsonObject.opt(decode(3, 6, 2589)) == JSONObject.NULL) {
            headUrl.url = "";
        }
    }

    @Override
    public JSONObject toJson(LiveInfo.User.HeadUrl headUrl, JSONObject jsonObject) {
        // When a JSONObject is passed in, toJson adds to it and returns that same instance.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JSONUtils.put(jsonObject, decode(6, 9, 7539), headUrl.cdn);
        JSONUtils.put(jsonObject, decode(9, 12, 5463), headUrl.url);
        return jsonObject;
    }

}
