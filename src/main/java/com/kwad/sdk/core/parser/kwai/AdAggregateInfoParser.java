/*
 * Copies the three fields of an AdInfo.AdAggregateInfo between the model and a JSONObject in both
 * directions. Each key is built at run time by decodeString from the shared encodedChars table.
 * fromJson fills a model the caller supplies, and toJson writes into the caller's object or a new
 * one.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdAggregateInfoParser implements JsonParser<AdInfo.AdAggregateInfo> {
    @Override
    public void fromJson(AdInfo.AdAggregateInfo _ai, JSONObject _json) {
        if (_json == null) {
            return;
        }
        // decodeString(0, 15, 3069) builds a 15-character key from indices 0 to 14. A missing or
        // non-numeric value leaves aggregateAdType at 0.
        _ai.aggregateAdType = _json.optInt(decodeString(0, 15, 3069));
        _ai.upperTab = _json.optString(decodeString(15, 23, 1017));
        // optString would turn an explicit JSON null into the text "null", so that case is reset
        // to an empty string, the same result a missing key gives.
        if (_json.opt(decodeString(15, 23, 1017)) == JSONObject.NULL) {
            _ai.upperTab = "";
        }
        _ai.hotTagUrl = _json.optString(decodeString(23, 32, 4489));
        if (_json.opt(decodeString(23, 32, 4489)) == JSONObject.NULL) {
            _ai.hotTagUrl = "";
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdAggregateInfo _ai, JSONObject _json) {
        JSONObject _jsonObject = _json;
        if (_json == null) {
            _jsonObject = new JSONObject();
        }
        // The write keys come from their own slices (32 to 64) with their own XOR values, separate
        // from those used by fromJson. The last end index, 64, equals the array length.
        JsonUtils.putValue(_jsonObject, decodeString(32, 47, 485), _ai.aggregateAdType);
        JsonUtils.putValue(_jsonObject, decodeString(47, 55, 4524), _ai.upperTab);
        JsonUtils.putValue(_jsonObject, decodeString(55, 64, 8502), _ai.hotTagUrl);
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
            2972, 2970, 2970, 2959, 2968, 2970, 2972, 2953, 2968, 3004, 2969, 2985, 2948, 2957,
            2968, 908, 905, 905, 924, 907, 941, 920, 923, 4577, 4582, 4605, 4573, 4584, 4590, 4572, 4603, 4581, 388,
            386, 386, 407, 384, 386, 388, 401, 384, 420, 385, 433, 412, 405, 384, 4569, 4572, 4572, 4553, 4574, 4600,
            4557, 4558, 8542, 8537, 8514, 8546, 8535, 8529, 8547, 8516, 8538,
    };
}
