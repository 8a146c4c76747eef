/*
 * Serializes and parses the three int fields of RequestInfo, using JSON keys that decodeString
 * builds from the static encryptedChars table. parseJson draws its keys from entries 0 to 13, with
 * lengths 6, 3 and 4, and toJson draws from entries 13 to 26 with the same lengths. Each slice has
 * its own XOR key.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.request.model.RequestInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class RequestInfoJsonParser implements JsonParser<RequestInfo> {
    private static short[] encryptedChars;


    @Override
    public void parseJson(RequestInfo requestInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric value, so absent fields reset to 0 instead
        // of keeping their earlier values.
        requestInfo.primaryValue = jsonObject.optInt(decodeString(0, 6, 4982));
        requestInfo.secondaryValue = jsonObject.optInt(decodeString(6, 9, 6328));
        requestInfo.tertiaryValue = jsonObject.optInt(decodeString(9, 13, 4985));
    }

    @Override
    public JSONObject toJson(RequestInfo requestInfo, JSONObject jsonObject) {
        // A null argument yields a new object; otherwise the given one is filled and returned.
        JSONObject result = jsonObject;
        if (result == null) {
            result = new JSONObject();
        }
        JsonUtils.putValue(result, decodeString(13, 19, 1124), requestInfo.primaryValue);

        JsonUtils.putValue(result, decodeString(19, 22, 4192), requestInfo.secondaryValue);

        JsonUtils.putValue(result, decodeString(22, 26, 398), requestInfo.tertiaryValue);
        return result;
    }

    // XOR-decodes the slice [start, end) of encryptedChars with the given key
    private static String decodeString(int start, int end, int key) {
        // The decode loop reads only the slice, so decodeString(22, 26, 398) touches entries 22 to
        // 25 and yields four characters.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (RequestInfoJsonParser.encryptedChars[i +
                    start] ^ key);
        }
        return new String(result);
    }

    static {
        short[] encoded = new short[]{4885, 4883, 4890, 4890, 4927, 4882, 6356, 6361, 6363, 4891, 4874, 4874, 4874, 1031, 1025, 1032, 1032, 1069, 1024, 4108, 4097, 4099, 492, 509, 509, 509};
        encryptedChars = encoded;
    }
}
