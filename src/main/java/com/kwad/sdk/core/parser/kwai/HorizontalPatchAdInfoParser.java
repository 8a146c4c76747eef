/*
 * Reads and writes the single patchCardUrl string of a HorizontalPatchAdInfo. decodeString
 * rebuilds the JSON key from the scrambledChars table on each call. parseJson uses slice 0 to 12
 * and toJson uses slice 12 to 24, each with its own XOR key.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class HorizontalPatchAdInfoParser implements JsonParser<AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo> {
    private static short[] scrambledChars = new short[]{(short) 8929, (short) 8944, (short) 8933, (short) 8946, (short) 8953, (short) 8914, (short) 8944, (short) 8931, (short) 8949, (short) 8900, (short) 8931, (short) 8957, (short) 8620, (short) 8637, (short) 8616, (short) 8639, (short) 8628, (short) 8607, (short) 8637, (short) 8622, (short) 8632, (short) 8585, (short) 8622, (short) 8624};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    @Override
    public void parseJson(AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo horizontalPatchAdInfo, JSONObject jsonObject) {
        // A null object leaves patchCardUrl untouched. Otherwise a missing key gives "", and an
        // explicit JSON null is reset to "" just below.
        if (jsonObject != null) {
            String protoKey = decodeString(0, 12, 8849);
            horizontalPatchAdInfo.patchCardUrl = jsonObject.optString(protoKey);
            if (jsonObject.opt(protoKey) == JSONObject.NULL) {
                horizontalPatchAdInfo.patchCardUrl = "";
            }
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo horizontalPatchAdInfo, JSONObject jsonObject) {
        // A null target gets a fresh JSONObject. Otherwise the field is added to the caller's
        // object, and that same instance is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(12, 24, 8668), horizontalPatchAdInfo.patchCardUrl);
        return jsonObject;
    }
}
