/*
 * Converts JsBridgeParams to and from JSON: a boolean flag, an int code, a nested handler-info
 * object and a long time. Keys are decoded from encodedStrings on each call, and the parse and
 * write sides use different slices.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsBridgeHandler;
import com.kwad.sdk.core.webview.jshandler.JsBridgeHandler.JsHandlerInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsBridgeParamsParser implements JsonParser<JsBridgeHandler.JsBridgeParams> {
    private static short[] encodedStrings = {5370, 5365, 5360, 5370, 5362, 5336, 5370, 5357, 5360, 5366, 5367, 5339,
            5356, 5357, 5357, 5366, 5367, 2892, 2911, 2888, 2892, 7889, 7890, 7898, 7917, 7900, 7887, 7900, 7888, 563,
            559, 2182, 2199, 2176, 2180, 2193, 2188, 2195, 2176, 2220, 2177, 3112, 3111, 3106, 3112, 3104, 3082, 3112,
            3135, 3106, 3108, 3109, 3081, 3134, 3135, 3135, 3108, 3109, 7695, 7708, 7691, 7695, 9400, 9403, 9395, 9348,
            9397, 9382, 9397, 9401, 2513, 2496, 2519, 2515, 2502, 2523, 2500, 2519, 2555, 2518};

    // Rebuilds the string stored XOR-masked with key in encodedStrings[start, end).
    private static String decode(int start, int end, int key) {
        // The output length is end - start, and each short is XORed with key and narrowed to a
        // 16-bit char.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsBridgeHandler.JsBridgeParams bridgeParams, JSONObject json) {
        if (json == null) {
            return;
        }
        // Absent keys get org.json's defaults: false for the flag and 0 for the code.
        bridgeParams.flag = json.optBoolean(decode(0, 17, 5273));
        bridgeParams.code = json.optInt(decode(17, 21, 2861));
        // A new JsHandlerInfo replaces any previous one even when the nested key is missing. In
        // that case optJSONObject yields null, and the handler's parseJson receives that null.
        bridgeParams.handlerInfo = new JsHandlerInfo();
        bridgeParams.handlerInfo.parseJson(json.optJSONObject(decode(21, 29, 7869)));
        // Only time has an explicit default: a two-character slice parsed with new Long(String) on
        // every call.
        bridgeParams.time = json.optLong(decode(31, 41, 2277), new Long(decode(29, 31, 542)).longValue());
    }

    @Override
    public JSONObject toJson(JsBridgeHandler.JsBridgeParams bridgeParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(41, 58, 3147), bridgeParams.flag);
        JsonUtils.putValue(json, decode(58, 62, 7790), bridgeParams.code);
        // The nested handler info is passed as an object, and its conversion is left to
        // JsonUtils.putValue.
        JsonUtils.putValue(json, decode(62, 70, 9428), bridgeParams.handlerInfo);
        JsonUtils.putValue(json, decode(70, 80, 2482), bridgeParams.time);
        return json;
    }
}
