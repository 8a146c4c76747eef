/*
 * Moves the single enabled flag of a WebviewFlag between the model and a JSONObject, under keys
 * that decode rebuilds by XORing slices of the static table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class WebviewFlagConverter implements com.kwad.sdk.core.JsonParser<com.kwad.sdk.core.webview.handler.kwai.WebviewFlag> {
    private static short[] encodedStrings = {9955, 9977, 9935, 9956, 9966, 7595, 7601, 7559, 7596, 7590};

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int i = 0;
        while(i < end - start) {
            chars[i] = ((char)(WebviewFlagConverter.encodedStrings[start + i] ^ key));
            ++i;
        }

        return new String(chars);
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public void parseJson(com.kwad.sdk.core.webview.handler.kwai.WebviewFlag flag, JSONObject json) {
        if(json == null) {
            return;
        }

        // optBoolean gives false for a missing key or a value it cannot read as a boolean,
        // overwriting any earlier setting.
        flag.enabled = json.optBoolean(WebviewFlagConverter.decode(0, 5, 9866));
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public JSONObject toJson(com.kwad.sdk.core.webview.handler.kwai.WebviewFlag flag, JSONObject json) {
        // Adds to the caller's object when one is given, otherwise to a new one, and returns it.
        JSONObject result = json == null ? new JSONObject() : json;
        JsonUtils.putValue(result, WebviewFlagConverter.decode(5, 10, 7618), flag.enabled);
        return result;
    }
}
