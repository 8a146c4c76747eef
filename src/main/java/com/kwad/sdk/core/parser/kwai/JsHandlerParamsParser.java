/*
 * Maps JsHandler.Params, which carry a flag, a text, an integer value and a nested HandlerData, to
 * and from JSON. fromJson reads the scalars with org.json defaults and hands the nested object to
 * a new HandlerData's parseJson. toJson writes all four fields back under keys decoded from
 * encodedStrings.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsHandler;
import com.kwad.sdk.core.webview.jshandler.model.HandlerData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsHandlerParamsParser implements JsonParser<JsHandler.Params> {
    private static short[] encodedStrings = {5151, 5136, 5141, 5151, 5143, 5181, 5151, 5128, 5141, 5139, 5138, 5182, 5129, 5128, 5128, 5139, 5138, 7257, 7260, 7276, 7261, 7253, 7240, 7252, 7257, 7244, 7261, 5334, 5317, 5330, 5334, 950, 949, 957, 906, 955, 936, 955, 951, 1896, 1895, 1890, 1896, 1888, 1866, 1896, 1919, 1890, 1892, 1893, 1865, 1918, 1919, 1919, 1892, 1893, 8154, 8159, 8175, 8158, 8150, 8139, 8151, 8154, 8143, 8158, 2707, 2688, 2711, 2707, 1554, 1553, 1561, 1582, 1567, 1548, 1567, 1555};

    private static String decodeString(int start, int len, int key) {
        char[] result = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }


    @Override
    public void fromJson(JsHandler.Params params, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing flag reads as false and a missing value as 0, so absence cannot be told apart
        // from those explicit values.
        params.flag = jsonObject.optBoolean(decodeString(0, 17, 5244));
        params.text = jsonObject.optString(decodeString(17, 27, 7224));
        if (jsonObject.opt(decodeString(17, 27, 7224)) == JSONObject.NULL) {
            params.text = "";
        }
        params.value = jsonObject.optInt(decodeString(27, 31, 5303));
        // data is always replaced by a new HandlerData, even when the nested object is missing and
        // parseJson receives null.
        params.data = new HandlerData();
        params.data.parseJson(jsonObject.optJSONObject(decodeString(31, 39, 986)));
    }

    @Override
    public JSONObject toJson(JsHandler.Params params, JSONObject jsonObject) {
        // Returns the caller's object when one is given, after adding the four fields; otherwise a
        // fresh one is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, decodeString(39, 56, 1803), params.flag);
        JsonUtils.put(jsonObject, decodeString(56, 66, 8123), params.text);
        JsonUtils.put(jsonObject, decodeString(66, 70, 2802), params.value);
        JsonUtils.put(jsonObject, decodeString(70, 78, 1662), params.data);
        return jsonObject;
    }
}
