/*
 * Reads and writes the single int field value of a web view record as one JSON entry. Its key is
 * decoded from encodedChars: the read side uses entries 0 to 17 and the write side uses entries 17
 * to 34.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.model.kwai.WebViewInfo;

import org.json.JSONObject;

public class WebViewInfoJsonParser implements JsonParser<WebViewInfo> {
    private static short[] encodedChars = {2293, 2298, 2297, 2277, 2291, 2258, 2291, 2298, 2295, 2287, 2245, 2291, 2293, 2297, 2296, 2290, 2277, 4359, 4360, 4363, 4375, 4353, 4384, 4353, 4360, 4357, 4381, 4407, 4353, 4359, 4363, 4362, 4352, 4375};

    private static String decode(int sStart, int sEnd, int sKey) {
        char[] result = new char[sEnd - sStart];
        for (int i = 0; i < sEnd - sStart; ++i) {
            result[i] = (char) ((int) encodedChars[sStart + i] ^ sKey);
        }
        return new String(result);
    }

    @Override
    public void fromJson(WebViewInfo webViewInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric entry sets value to 0, while a null JSON object skips the
        // assignment entirely.
        webViewInfo.value = jsonObject.optInt(decode(0, 17, 2198));
    }

    @Override
    public JSONObject toJson(WebViewInfo webViewInfo, JSONObject json) {
        JSONObject json2 = json == null ? new JSONObject() : json;
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(17, 34, 4452), webViewInfo.value);
        return json2;
    }
}
