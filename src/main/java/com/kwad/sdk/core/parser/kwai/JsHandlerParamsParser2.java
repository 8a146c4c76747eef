/*
 * Maps the two int fields of JsHandlerParams to and from a JSONObject, with each key decoded from
 * encodedChars by decodeString. Absent or non-numeric values read as 0 through optInt.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsParamsHandler.JsHandlerParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsHandlerParamsParser2 implements JsonParser<JsHandlerParams> {
    @Override
    public void fromJson(JsHandlerParams _jp, JSONObject _json) {
        if (_json == null) {
            return;
        }
        _jp.type = _json.optInt(decodeString(0, 9, 688));
        _jp.value = _json.optInt(decodeString(9, 13, 8432));
    }

    @Override
    public JSONObject toJson(JsHandlerParams _jp, JSONObject _json) {
        JSONObject _jsonObject = _json;
        if (_json == null) {
            _jsonObject = new JSONObject();
        }
        // Reading uses slices 0 to 13 and writing uses 13 to 26, and each write slice is as long
        // as its read counterpart (9 and 4 characters). The two sets of keys are therefore stored
        // twice and edited independently.
        JsonUtils.putValue(_jsonObject, decodeString(13, 22, 5307), _jp.type);
        JsonUtils.putValue(_jsonObject, decodeString(22, 26, 3547), _jp.value);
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
            708, 729, 733, 725, 706, 766, 721, 733, 725, 8324, 8345, 8349, 8341, 5327, 5330, 5334,
            5342, 5321, 5365, 5338, 5334, 5342, 3503, 3506, 3510, 3518,
    };
}
