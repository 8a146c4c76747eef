/*
 * Converts AdInfo.H5Config between JSON and its three int fields and one string field. Every key
 * is rebuilt by decode from the shared encodedChars table. parse reads with slices from 0 to 38
 * and toJson writes with slices from 38 to 76, and each slice is paired with its own XOR base.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class H5ConfigParser implements JsonParser<AdInfo.H5Config> {
    private static short[] encodedChars;
    static {
        encodedChars = new short[] { 9054, 9039, 9046, 9074, 9046, 9036, 9067, 9040, 9034, 9052, 9047, 8468, 8453, 8476, 8500, 8465, 8481, 8468, 8466, 5836, 5853, 5828, 5871, 5855, 5832, 5836, 5849, 5829, 5857, 5836, 5824, 5853, 3551, 3530, 3532, 3583, 3522, 3547, 3076, 3093, 3084, 3112, 3084, 3094, 3121, 3082, 3088, 3078, 3085, 3665, 3648, 3673, 3697, 3668, 3684, 3665, 3671, 3950, 3967, 3942, 3917, 3965, 3946, 3950, 3963, 3943, 3907, 3950, 3938, 3967, 2959, 2970, 2972, 2991, 2962, 2955, };
    }

    // Rebuilds a key string by XOR-ing a slice of the encoded table with the given base
    private static String decode(int offset, int end, int base) {
        // A slice such as decode(19, 32, 5805) gives 13 characters, from entries 19 to 31.
        char[] chars = new char[end - offset];
        for (int i = 0; i < end - offset; i++) {
        chars[i] = (char) (encodedChars[offset + i] ^ base);
        }
        return new String(chars);
    }

    @Override
    public void parse(AdInfo.H5Config h5Config, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The three int fields fall back to 0 when a key is absent or its value is not numeric, so
        // a stored 0 cannot be told apart from a missing value.
        h5Config.apiMisTouch = jsonObject.optInt(decode(0, 11, 9023));
        h5Config.apiAdTag = jsonObject.optInt(decode(11, 19, 8565));
        h5Config.apiBreathLamp = jsonObject.optInt(decode(19, 32, 5805));
        h5Config.tagTip = jsonObject.optString(decode(32, 38, 3499));
        // Only the string field needs this check; an explicit JSON null for tagTip is stored as an
        // empty string.
        if (jsonObject.opt(decode(32, 38, 3499)) == JSONObject.NULL) {
            h5Config.tagTip = "";
        }
    }

    @Override
    public JSONObject toJson(AdInfo.H5Config h5Config, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JSONUtils.put(jsonObject, decode(38, 49, 3173), h5Config.apiMisTouch);
        JSONUtils.put(jsonObject, decode(49, 57, 3632), h5Config.apiAdTag);
        JSONUtils.put(jsonObject, decode(57, 70, 3855), h5Config.apiBreathLamp);
        JSONUtils.put(jsonObject, decode(70, 76, 3067), h5Config.tagTip);
        return jsonObject;
    }

}
