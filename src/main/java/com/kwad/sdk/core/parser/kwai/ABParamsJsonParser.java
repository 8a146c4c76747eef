/*
 * Maps an ABParams object to and from a JSONObject, building each JSON key at runtime with
 * decodeString from a slice of the shared encryptedChars table. parseJson reads three int fields
 * and one string field, and leaves the object untouched when given no JSON. toJson writes the same
 * four fields into a given or new object and returns it. The static initializer fills the table
 * during class initialization, so every key lookup finds it populated.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ABParamsJsonParser implements JsonParser<ABParams> {
    /**
     * Holds the encoded characters of every key. parseJson uses the slices from index 0 to 72 and
     * toJson the slices from 72 to 144.
     */
    private static short[] encryptedChars;

    // XOR-decodes the slice [start, end) of encryptedChars with the given key
    private static String decodeString(int start, int end, int key) {
        // The output length is end - start, so decodeString(0, 19, 3129) reads entries 0 through
        // 18 and yields 19 characters. An end equal to start gives an empty string.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (ABParamsJsonParser.encryptedChars[i +
                    start] ^ key);
        }
        return new String(result);
    }


    @Override
    public void parseJson(ABParams abParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or its value can't be converted to a number, so a
        // missing key resets the field.
        abParams.videoBlackAreaClick = jsonObject.optInt(decodeString(0, 19, 3129));
        abParams.videoBlackAreaNewStyle = jsonObject.optInt(decodeString(19, 41, 7895));
        String str = decodeString(41, 59, 9073);
        abParams.drawActionBarTimes = jsonObject.optString(str);
        // The key is decoded once into str so both lookups use it. The explicit check turns a JSON
        // null into an empty string instead of whatever text optString would give for it.
        if (jsonObject.opt(str) == JSONObject.NULL) {
            abParams.drawActionBarTimes = "";
        }
        abParams.showVideoAtH5 = jsonObject.optInt(decodeString(59, 72, 8578));
    }

    @Override
    public JSONObject toJson(ABParams abParams, JSONObject jsonObject) {
        // Reuses the caller's object when one is given, so existing entries stay and the same
        // instance is returned.
        JSONObject result = jsonObject;
        if (result == null) {
            result = new JSONObject();
        }
        JsonUtils.putValue(result, decodeString(72, 91, 7183), abParams.videoBlackAreaClick);

        JsonUtils.putValue(result, decodeString(91, 113, 8123), abParams.videoBlackAreaNewStyle);

        JsonUtils.putValue(result, decodeString(113, 131, 4873), abParams.drawActionBarTimes);

        JsonUtils.putValue(result, decodeString(131, 144, 7070), abParams.showVideoAtH5);
        return result;
    }

    static {
        short[] encoded = new short[]{3151, 3152, 3165, 3164, 3158, 3195, 3157, 3160, 3162, 3154, 3192, 3147, 3164, 3160, 3194, 3157, 3152, 3162, 3154, 7841, 7870, 7859, 7858, 7864, 7829, 7867, 7862, 7860, 7868, 7830, 7845, 7858, 7862, 7833, 7858, 7840, 7812, 7843, 7854, 7867, 7858, 8981, 8963, 8976, 8966, 9008, 8978, 8965, 8984, 8990, 8991, 9011, 8976, 8963, 8997, 8984, 8988, 8980, 8962, 8689, 8682, 8685, 8693, 8660, 8683, 8678, 8679, 8685, 8643, 8694, 8650, 8631, 7289, 7270, 7275, 7274, 7264, 7245, 7267, 7278, 7276, 7268, 7246, 7293, 7274, 7278, 7244, 7267, 7270, 7276, 7268, 8141, 8146, 8159, 8158, 8148, 8185, 8151, 8154, 8152, 8144, 8186, 8137, 8158, 8154, 8181, 8158, 8140, 8168, 8143, 8130, 8151, 8158, 4973, 4987, 4968, 4990, 4936, 4970, 4989, 4960, 4966, 4967, 4939, 4968, 4987, 4957, 4960, 4964, 4972, 4986, 7149, 7158, 7153, 7145, 7112, 7159, 7162, 7163, 7153, 7135, 7146, 7126, 7083};
        encryptedChars = encoded;
    }
}
