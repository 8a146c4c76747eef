/*
 * Copies the three string fields of a WebViewJsParams to and from JSON. Both methods rebuild their
 * keys from the static STRINGS table through decode, which XORs a slice with a per-call mask.
 * parseJson fills an existing object and toJson fills or creates a JSON object and returns it.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.WebViewJsHandler.WebViewJsParams;

public class WebViewJsParamsParser implements JsonParser<WebViewJsParams> {
    @Override
    public void parseJson(WebViewJsParams webViewJsParams, org.json.JSONObject json) {
        if (json == null) {
            return;
        }
        String firstParamKey = decode(0, 3, 8744);
        webViewJsParams.firstParam = json.optString(firstParamKey);
        // For each of the three params, a JSON null is turned into the empty string so it reads
        // the same as a missing key.
        if (json.opt(firstParamKey) == org.json.JSONObject.NULL) {
            webViewJsParams.firstParam = "";
        }
        String secondParamKey = decode(3, 9, 3613);
        webViewJsParams.secondParam = json.optString(secondParamKey);
        if (json.opt(secondParamKey) == org.json.JSONObject.NULL) {
            webViewJsParams.secondParam = "";
        }
        String thirdParamKey = decode(9, 15, 7729);
        webViewJsParams.thirdParam = json.optString(thirdParamKey);
        if (json.opt(thirdParamKey) == org.json.JSONObject.NULL) {
            webViewJsParams.thirdParam = "";
        }
    }

    @Override
    public org.json.JSONObject toJson(WebViewJsParams webViewJsParams, org.json.JSONObject json) {
        if (json == null) {
            json = new org.json.JSONObject();
        }
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(15, 18, 1778), webViewJsParams.firstParam);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(18, 24, 409), webViewJsParams.secondParam);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(24, 30, 706), webViewJsParams.thirdParam);
        return json;
    }

    // Decodes a JSON key stored XOR-masked in STRINGS[start, end).
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // For decode(3, 9, 3613), each of STRINGS[3] through STRINGS[8] is XORed with 3613 and
            // cast to char, producing a 6-character key.
            chars[i] = (char) (STRINGS[start + i] ^ mask);
        }
        return new String(chars);
    }

    /**
     * The six decode ranges cover indices 0 to 30 without gaps, so any length change here moves
     * every later range.
     */
    private static short[] STRINGS = {8797, 8794, 8772, 3696, 3704, 3689, 3701, 3698, 3705, 7745, 7760, 7747, 7760, 7772, 7746, 1671, 1664, 1694, 500, 508, 493, 497, 502, 509, 690, 675, 688, 675, 687, 689};
}
