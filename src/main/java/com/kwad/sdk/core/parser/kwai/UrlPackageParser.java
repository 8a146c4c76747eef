/*
 * Maps URLPackage's page number and identity string to and from JSON. Each key is decoded at run
 * time by decodeString from encodedChars, using slices 0 to 12 for reading and 12 to 24 for
 * writing.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class UrlPackageParser implements JsonParser<URLPackage> {
    @Override
    public void fromJson(URLPackage _up, JSONObject _json) {
        if (_json == null) {
            return;
        }
        // A missing or non-numeric page reads as 0.
        _up.page = _json.optInt(decodeString(0, 4, 9112));
        _up.identity = _json.optString(decodeString(4, 12, 3498));
        // optString would otherwise return an explicit JSON null as the text "null", so identity
        // becomes an empty string, the same result as a missing key.
        if (_json.opt(decodeString(4, 12, 3498)) == JSONObject.NULL) {
            _up.identity = "";
        }
    }

    @Override
    public JSONObject toJson(URLPackage _up, JSONObject _json) {
        JSONObject _jsonObject = _json;
        if (_json == null) {
            _jsonObject = new JSONObject();
        }

        // When a JSONObject is passed in, both entries are added to it and that same instance is
        // returned; a null argument gets a new object.
        JsonUtils.putValue(_jsonObject, decodeString(12, 16, 5881), _up.page);
        JsonUtils.putValue(_jsonObject, decodeString(16, 24, 9551), _up.identity);
        return _jsonObject;
    }

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int n){
        char[] data = new char[end - start];
        for (int i=0;i<end-start;i++){
            data[i] = (char)(encodedChars[start + i] ^ n);
        }
        return new String(data);
    }

    private static short[] encodedChars = {
            9192, 9209, 9215, 9213, 3523, 3534, 3535, 3524, 3550, 3523, 3550, 3539, 5769, 5784,
            5790, 5788, 9510, 9515, 9514, 9505, 9531, 9510, 9531, 9526,
    };
}
