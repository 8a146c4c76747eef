/*
 * Turns a bridge call's action and data strings into JSON and back, with keys that decode
 * rebuilds: entries 0 to 14 serve parseJson and entries 14 to 28 serve toJson.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.kwai.JsBridge2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsBridgeDataJsonParser implements JsonParser<JsBridge2.JsCallData> {
    /**
     * Holds four keys, two of three chars and two of eleven, each XORed with the value given at
     * its decode call.
     */
    private static short[] encodedData = {816, 823, 809, 3633, 3616, 3618, 3626, 3616, 3622, 3620, 3599, 3616, 3628, 3620, 3168, 3175, 3193, 662, 647, 645, 653, 647, 641, 643, 680, 647, 651, 643};

    private static String decode(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedData[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsBridge2.JsCallData jsCallData, JSONObject json) {
        if (json != null) {
            String actionKey = decode(0, 3, 837);
            jsCallData.action = json.optString(actionKey);
            if (json.opt(actionKey) == JSONObject.NULL) {
                jsCallData.action = "";
            }
            String dataKey = decode(3, 14, 3649);
            // data is taken as a string, so a nested JSON object or array under this key arrives
            // as its text form; an explicit JSON null becomes empty.
            jsCallData.data = json.optString(dataKey);
            if (json.opt(dataKey) == JSONObject.NULL) {
                jsCallData.data = "";
            }
        }
    }

    @Override
    public JSONObject toJson(JsBridge2.JsCallData jsCallData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(14, 17, 3093), jsCallData.action);
        JsonUtils.putValue(json, decode(17, 28, 742), jsCallData.data);
        return json;
    }
}
