/*
 * Reads and writes the single long value of a JsLongParam, with JSON keys built by decode from the
 * encodedChars table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsLongHandler.JsLongParam;
import com.kwad.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class JsLongParamParser implements JsonParser<JsLongParam> {
    private static short[] encodedChars;
    static {
        encodedChars = new short[] { 2399, 2371, 8054, 8039, 8048, 8052, 8033, 8060, 8035, 8048, 8028, 8049, 5060, 5077, 5058, 5062, 5075, 5070, 5073, 5058, 5102, 5059, };
    }

    // Rebuilds a key string by XOR-ing a slice of the encoded table with the given base
    private static String decode(int offset, int end, int base) {
        char[] chars = new char[end - offset];
        for (int i = 0; i < end - offset; i++) {
        chars[i] = (char) (encodedChars[offset + i] ^ base);
        }
        return new String(chars);
    }

    @Override
    public void parse(JsLongParam jsLongParam, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The fallback is parsed from a two-character decoded string on every non-null call, and
        // new Long throws NumberFormatException if that text is not a decimal number.
        long longValue = new Long(decode(0, 2, 2418));
        // optLong returns that fallback when the key is absent or its value cannot be read as a
        // number.
        jsLongParam.value = jsonObject.optLong(decode(2, 12, 7957), longValue);
    }

    @Override
    public JSONObject toJson(JsLongParam jsLongParam, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The value is written even when it equals the fallback.
        JSONUtils.put(jsonObject, decode(12, 22, 5031), jsLongParam.value);
        return jsonObject;
    }

}
