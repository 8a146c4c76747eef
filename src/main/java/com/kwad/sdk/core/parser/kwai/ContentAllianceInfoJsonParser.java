/*
 * Converts a ContentAllianceInfo's three string fields to and from JSON, decoding each key from
 * the short table by XOR every time the key is needed. parseJson uses the first three runs of the
 * table (6, 6 and 8 codes), and toJson uses the last three (also 6, 6 and 8). Fields, index ranges
 * and table entries therefore line up by position.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.contentalliance.login.kwai.ContentAllianceInfo;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ContentAllianceInfoJsonParser implements JsonParser<ContentAllianceInfo> {
    private static short[] encodedKeys = new short[]{(short) 1740, (short) 1742, (short) 1753, (short) 1732, (short) 1730, (short) 1731, (short) 9362, (short) 9347, (short) 9360, (short) 9347, (short) 9359, (short) 9361, (short) 9173, (short) 9175, (short) 9178, (short) 9178, (short) 9172, (short) 9175, (short) 9173, (short) 9181, (short) 5236, (short) 5238, (short) 5217, (short) 5244, (short) 5242, (short) 5243, (short) 3576, (short) 3561, (short) 3578, (short) 3561, (short) 3557, (short) 3579, (short) 7075, (short) 7073, (short) 7084, (short) 7084, (short) 7074, (short) 7073, (short) 7075, (short) 7083};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        // Each short is XORed with xorKey and narrowed to a 16-bit char, and chars[i] always comes
        // from encodedKeys[start + i].
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(ContentAllianceInfo contentAllianceInfo, JSONObject json) {
        // With a null json no field is touched, so earlier values survive.
        if (json != null) {
            // A missing key gives "" from optString. An explicit JSON null would give the text
            // "null", which the check below turns into "", so the field never holds that literal;
            // the two fields after this one follow the same rule.
            contentAllianceInfo.primaryValue = json.optString(decodeKey(0, 6, 1709));
            if (json.opt(decodeKey(0, 6, 1709)) == JSONObject.NULL) {
                contentAllianceInfo.primaryValue = "";
            }
            contentAllianceInfo.secondaryValue = json.optString(decodeKey(6, 12, 9442));
            if (json.opt(decodeKey(6, 12, 9442)) == JSONObject.NULL) {
                contentAllianceInfo.secondaryValue = "";
            }
            String key = decodeKey(12, 20, 9142);
            contentAllianceInfo.tertiaryValue = json.optString(key);
            if (json.opt(key) == JSONObject.NULL) {
                contentAllianceInfo.tertiaryValue = "";
            }
        }
    }

    @Override
    public JSONObject toJson(ContentAllianceInfo contentAllianceInfo, JSONObject json) {
        // Callers can pass null to get a fresh object, or pass an existing one so these three keys
        // sit alongside its other entries.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeKey(20, 26, 5141), contentAllianceInfo.primaryValue);
        JsonUtils.putValue(json, decodeKey(26, 32, 3464), contentAllianceInfo.secondaryValue);
        JsonUtils.putValue(json, decodeKey(32, 40, 7104), contentAllianceInfo.tertiaryValue);
        return json;
    }
}
