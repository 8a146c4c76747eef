/*
 * Moves the single int value of CloseJsHandler.JsHandlerParams between a JSONObject and the
 * object. Each direction uses a four-char key decoded from the table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.CloseJsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsHandlerIntParser implements JsonParser<CloseJsHandler.JsHandlerParams> {
    private static short[] scrambledChars = new short[]{(short) 6650, (short) 6647, (short) 6654, (short) 6635, (short) 5004, (short) 4993, (short) 5000, (short) 5021};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    @Override
    public void parseJson(CloseJsHandler.JsHandlerParams jsHandlerParams, JSONObject jsonObject) {
        // A null object leaves value unchanged. A missing or non-numeric entry sets it to 0,
        // because no fallback is passed to optInt.
        if (jsonObject != null) {
            jsHandlerParams.value = jsonObject.optInt(decodeString(0, 4, 6542));
        }
    }

    @Override
    public JSONObject toJson(CloseJsHandler.JsHandlerParams jsHandlerParams, JSONObject jsonObject) {
        // When a caller's object is given it is reused, so the returned JSONObject is that same
        // instance.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(4, 8, 5112), jsHandlerParams.value);
        return jsonObject;
    }
}
