/*
 * Moves the integer x and y coordinates of a JsBridge2.PositionInfo between JSON and the object.
 * The keys for parsing and for writing are decoded from separate ranges of the encoded table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.kwai.JsBridge2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PositionInfoParser implements JsonParser<JsBridge2.PositionInfo> {

    /**
     * Indices 0 to 14 serve parseJson and 14 to 28 serve toJson, each range holding two keys.
     */
    private static short[] encoded = {8499, 8500, 8481, 8500, 8501, 8499, 467, 465, 460, 452, 465, 454, 464, 464, 9151, 9144, 9133, 9144, 9145, 9151, 8221, 8223, 8194, 8202, 8223, 8200, 8222, 8222};
    // Decodes the XOR-masked characters encoded[start..end) with the given mask.
    private static String decode(int start, int end, int mask) {int length = end-start;char[]chars=new char[length];for(int i=0;length-i>0;i++){chars[i]=(char)(encoded[start+i]^mask);}return new String(chars);}
    @Override
    public void parseJson(JsBridge2.PositionInfo positionInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric value, so an absent coordinate reads as 0.
        positionInfo.x = json.optInt(decode(0, 6, 8512));
        positionInfo.y = json.optInt(decode(6, 14, 419));
    }

    @Override
    public JSONObject toJson(JsBridge2.PositionInfo positionInfo, JSONObject json) {
        // Given a null target, a new object is created; otherwise the caller's object is filled in
        // and returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.put(json, decode(14, 20, 9164), positionInfo.x);
        JsonUtils.put(json, decode(20, 28, 8301), positionInfo.y);
        return json;
    }
}
