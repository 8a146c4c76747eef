/*
 * Maps the single fileMaxSize field of AppStatusRules.UploadConfig to and from JSON, with both
 * keys decoded by decodeString from the 22-entry encodedChars table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.collector.AppStatusRules;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class UploadConfigParser implements JsonParser<AppStatusRules.UploadConfig> {
    @Override
    public void fromJson(AppStatusRules.UploadConfig _uc, JSONObject _json) {
        if (_json == null) {
            return;
        }
        // optLong gives 0 when the key is missing or its value cannot be read as a number, so a 0
        // here cannot be told apart from an absent limit.
        _uc.fileMaxSize = _json.optLong(decodeString(0, 11, 744));
    }

    @Override
    public JSONObject toJson(AppStatusRules.UploadConfig _uc, JSONObject _json) {
        JSONObject _jsonObject = _json;
        if (_json == null) {
            _jsonObject = new JSONObject();
        }
        // The write key is the 11-character slice 11 to 22, the same length as the read slice 0 to
        // 11.
        JsonUtils.putValue(_jsonObject, decodeString(11, 22, 8285), _uc.fileMaxSize);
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
            654, 641, 644, 653, 677, 649, 656, 699, 641, 658, 653, 8251, 8244, 8241, 8248, 8208,
            8252, 8229, 8206, 8244, 8231, 8248,
    };

}
