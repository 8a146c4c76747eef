/*
 * Maps one live-stream CDN node, with its two string fields cdn and url, to and from JSON.
 * LiveInfo's CDN list holds elements of this type. Keys are decoded from encodedStrings on each
 * call.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class LiveStreamPlayCdnNodeParser implements JsonParser<LiveInfo.LiveStreamPlayCDNNode> {
    /**
     * Four three-character slices: the first two are the read keys for cdn and url, the last two
     * the write keys.
     */
    private static short[] encodedStrings = {9367, 9360, 9370, 5918, 5913, 5895, 8070, 8065, 8075, 568, 575, 545};

    // Rebuilds the string stored XOR-masked with key in encodedStrings[start, end).
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(LiveInfo.LiveStreamPlayCDNNode liveStreamPlayCDNNode, JSONObject json) {
        if (json == null) {
            return;
        }
        // Each field is read with optString, so a missing key gives an empty string. A JSON null,
        // which optString would render as text, is reset to an empty string.
        String cdnKey = decode(0, 3, 9460);
        liveStreamPlayCDNNode.cdn = json.optString(cdnKey);
        if (json.opt(cdnKey) == JSONObject.NULL) {
            liveStreamPlayCDNNode.cdn = "";
        }
        String urlKey = decode(3, 6, 5995);
        liveStreamPlayCDNNode.url = json.optString(urlKey);
        if (json.opt(urlKey) == JSONObject.NULL) {
            liveStreamPlayCDNNode.url = "";
        }
    }

    @Override
    public JSONObject toJson(LiveInfo.LiveStreamPlayCDNNode liveStreamPlayCDNNode, JSONObject json) {
        // A null argument yields a new object; otherwise both fields are added to the caller's
        // object, which is returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(6, 9, 8165), liveStreamPlayCDNNode.cdn);
        JsonUtils.putValue(json, decode(9, 12, 589), liveStreamPlayCDNNode.url);
        return json;
    }
}
