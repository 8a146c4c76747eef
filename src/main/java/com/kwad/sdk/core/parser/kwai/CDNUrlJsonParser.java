/*
 * Converts a CDNUrl to and from JSON for its four string fields: cdn, url, ip and urlPattern. Each
 * key is derived with decodeString from the shared encryptedChars table, with parseJson reading
 * slices 0 to 18 and toJson slices 18 to 36. Both methods rely on the static initializer having
 * filled the table first.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CDNUrlJsonParser implements JsonParser<CDNUrl> {
    private static short[] encryptedChars;

    // XOR-decodes the slice [start, end) of encryptedChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (CDNUrlJsonParser.encryptedChars[i +
                    start] ^ key);
        }
        return new String(result);
    }


    @Override
    public void parseJson(CDNUrl cdnUrl, JSONObject jsonObject) {
        // With no JSON, the fields keep their previous values.
        if (jsonObject == null) {
            return;
        }
        // Every field follows the same pattern: decode the key once, read it with optString, then
        // replace a JSON null with an empty string so a null never becomes other text.
        String obj = decodeString(0, 3, 5783);
        cdnUrl.cdn = jsonObject.optString(obj);
        if (jsonObject.opt(obj) == JSONObject.NULL) {
            cdnUrl.cdn = "";
        }

        obj = decodeString(3, 6, 2861);
        cdnUrl.url = jsonObject.optString(obj);
        if (jsonObject.opt(obj) == JSONObject.NULL) {
            cdnUrl.url = "";
        }

        // This slice spans two entries, 6 and 7, so the decoded key is two characters long.
        obj = decodeString(6, 8, 9153);
        cdnUrl.ip = jsonObject.optString(obj);
        if (jsonObject.opt(obj) == JSONObject.NULL) {
            cdnUrl.ip = "";
        }

        obj = decodeString(8, 18, 7667);
        cdnUrl.urlPattern = jsonObject.optString(obj);
        if (jsonObject.opt(obj) == JSONObject.NULL) {
            cdnUrl.urlPattern = "";
        }
    }

    @Override
    public JSONObject toJson(CDNUrl cdnUrl, JSONObject jsonObject) {
        // A null argument gets a fresh object. Otherwise the caller's object is filled and
        // returned.
        JSONObject result = jsonObject;
        if (result == null) {
            result = new JSONObject();
        }

        JsonUtils.putValue(result, decodeString(18, 21, 6413), cdnUrl.cdn);

        JsonUtils.putValue(result, decodeString(21, 24, 7903), cdnUrl.url);

        JsonUtils.putValue(result, decodeString(24, 26, 1245), cdnUrl.ip);

        JsonUtils.putValue(result, decodeString(26, 36, 6555), cdnUrl.urlPattern);
        return result;
    }

    static {
        short[] encoded = new short[]{5876, 5875, 5881, 2904, 2911, 2881, 9128, 9137, 7558, 7553, 7583, 7587, 7570, 7559, 7559, 7574, 7553, 7581, 6510, 6505, 6499, 7850, 7853, 7859, 1204, 1197, 6638, 6633, 6647, 6603, 6650, 6639, 6639, 6654, 6633, 6645};
        encryptedChars = encoded;
    }
}
