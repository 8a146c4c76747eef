/*
 * Reads and writes the live stream id of ReportAction.LiveLogInfo under a key decoded from
 * encodedStrings. Reading uses slice 0–12 and writing uses slice 12–24.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class LiveLogInfoParser implements JsonParser<ReportAction.LiveLogInfo> {
    private static short[] encodedStrings = {4562, 4567, 4552, 4571, 4589, 4554, 4556, 4571, 4575, 4563, 4599, 4570,
            3475, 3478, 3465, 3482, 3500, 3467, 3469, 3482, 3486, 3474, 3510, 3483};

    // Rebuilds the string stored XOR-masked with key in encodedStrings[start, end).
    private static String decode(int start, int end, int key) {
        // Builds end - start characters, each the XOR of a stored short with key, cut to 16 bits.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(ReportAction.LiveLogInfo liveLogInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        String liveStreamIdKey = decode(0, 12, 4542);
        // A missing key gives an empty id through optString. The check below also turns a JSON
        // null into an empty string instead of text.
        liveLogInfo.liveStreamId = json.optString(liveStreamIdKey);
        if (json.opt(liveStreamIdKey) == JSONObject.NULL) {
            liveLogInfo.liveStreamId = "";
        }
    }

    @Override
    public JSONObject toJson(ReportAction.LiveLogInfo liveLogInfo, JSONObject json) {
        if (json == null) {
            // Without an object to fill, a new one is created and returned.
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(12, 24, 3583), liveLogInfo.liveStreamId);
        return json;
    }
}
