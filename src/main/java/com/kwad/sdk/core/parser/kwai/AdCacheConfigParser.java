/*
 * Maps AdCacheConfig to and from a JSONObject. parseJson copies seven fields out with the opt*
 * getters, and toJson writes the same seven fields back through JsonUtils.put. Every key, and the
 * two numeric fallbacks, come from decodeString over index slices of one shared short table. Parse
 * and serialize use separate slices. toJson builds a fresh JSONObject when given null; otherwise
 * it adds to the caller's object and returns it.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdCacheConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdCacheConfigParser implements JsonParser<AdCacheConfig> {
    /**
     * Slices sit end to end in call order: each start equals the previous end, from 0 up to 216.
     * Resizing one string means shifting every later start/end pair in both methods.
     */
    private static short[] encodedShorts = {6542, 6545, 6541, 6583, 6554, 3742, 3739, 3759, 3735, 3728, 3723, 3728, 3772, 3728, 3722, 3729, 3723, 3769, 3728, 3725, 3762, 3738, 3739, 3734, 3742, 1219, 1224, 1223, 1220, 1226, 1219, 1270, 1236, 1219, 1226, 1225, 1223, 1218, 8038, 8039, 8039, 8039, 8039, 4974, 4969, 4964, 4981, 4962, 4966, 4980, 4962, 4934, 4963, 4939, 4968, 4966, 4963, 4947, 4974, 4970, 4962, 7438, 7435, 7459, 7424, 7438, 7435, 7484, 7451, 7453, 7438, 7451, 7434, 7432, 7446, 9538, 9545, 9555, 9557, 9566, 9574, 9554, 9555, 9544, 9591, 9547, 9542, 9566, 7453, 3402, 3420, 3407, 3417, 3439, 3402, 3432, 3393, 3420, 3405, 3403, 3402, 3449, 3407, 3418, 3405, 3398, 3450, 3399, 3395, 3403, 3421, 3740, 3715, 3743, 3749, 3720, 1757, 1752, 1772, 1748, 1747, 1736, 1747, 1791, 1747, 1737, 1746, 1736, 1786, 1747, 1742, 1777, 1753, 1752, 1749, 1757, 2082, 2089, 2086, 2085, 2091, 2082, 2071, 2101, 2082, 2091, 2088, 2086, 2083, 3198, 3193, 3188, 3173, 3186, 3190, 3172, 3186, 3158, 3187, 3163, 3192, 3190, 3187, 3139, 3198, 3194, 3186, 4050, 4055, 4095, 4060, 4050, 4055, 4064, 4039, 4033, 4050, 4039, 4054, 4052, 4042, 5590, 5597, 5575, 5569, 5578, 5618, 5574, 5575, 5596, 5603, 5599, 5586, 5578, 9617, 9607, 9620, 9602, 9652, 9617, 9651, 9626, 9607, 9622, 9616, 9617, 9634, 9620, 9601, 9622, 9629, 9633, 9628, 9624, 9616, 9606};

    /**
     * Decodes encoded string
     *
     * @param start start index (inclusive)
     * @param end   end index (exclusive)
     * @param key   key value to xor encoded characters
     * @return decoded string
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArrayToBeReturned = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            // The key differs per slice, so decoding a slice with the wrong key silently yields a
            // different string instead of raising an error.
            charArrayToBeReturned[i] = (char) (AdCacheConfigParser.encodedShorts[start + i] ^ key);
        }
        return new String(charArrayToBeReturned);
    }

    @Override
    public void parseJson(AdCacheConfig adCacheConfig, JSONObject jsonObject) {
        // A null source returns before any field is touched, leaving all seven values as they
        // were.
        if (jsonObject == null) {
            return;
        }
        // adId, selected, style and cardEnabled default to 0 when absent. Only duration
        // and priority carry explicit fallbacks.
        adCacheConfig.adId = jsonObject.optLong(AdCacheConfigParser.decodeString(0, 5, 6654));
        adCacheConfig.selected = jsonObject.optInt(AdCacheConfigParser.decodeString(5, 25, 3839));
        // optBoolean also accepts the strings true and false in any case. It yields false for a
        // missing key or any other value.
        adCacheConfig.enabled = jsonObject.optBoolean(AdCacheConfigParser.decodeString(25, 38, 1190));
        // The duration fallback is parsed from a five-char decoded string on every call, even
        // when the key is present. new Long throws NumberFormatException if that text is not a
        // number.
        long l = new Long(AdCacheConfigParser.decodeString(38, 43, 8023));
        // optLong falls back to l only when the key is absent or its value cannot be coerced. A
        // numeric string is parsed, and a fractional number is truncated toward zero.
        adCacheConfig.duration = jsonObject.optLong(AdCacheConfigParser.decodeString(43, 61, 4871), l);
        adCacheConfig.style = jsonObject.optInt(AdCacheConfigParser.decodeString(61, 75, 7535));
        adCacheConfig.cardEnabled = jsonObject.optInt(AdCacheConfigParser.decodeString(75, 88, 9511));
        // The priority fallback comes from a one-char slice. When it parses at all, it can only be
        // a value from 0 to 9, and it is evaluated on every call whether or not the key exists.
        int intValue = new Integer(AdCacheConfigParser.decodeString(88, 89, 7470));
        adCacheConfig.priority = jsonObject.optInt(AdCacheConfigParser.decodeString(89, 111, 3374), intValue);
    }

    @Override
    public JSONObject toJson(AdCacheConfig adCacheConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Fields are written in the same order parseJson reads them. The keys come from slices 111
        // to 216, not from the slices parseJson decodes.
        JsonUtils.put(jsonObject, AdCacheConfigParser.decodeString(111, 116, 3820), adCacheConfig.adId);
        JsonUtils.put(jsonObject, AdCacheConfigParser.decodeString(116, 136, 1724), adCacheConfig.selected);
        JsonUtils.put(jsonObject, AdCacheConfigParser.decodeString(136, 149, 2119), adCacheConfig.enabled);
        JsonUtils.put(jsonObject, AdCacheConfigParser.decodeString(149, 167, 3095), adCacheConfig.duration);
        JsonUtils.put(jsonObject, AdCacheConfigParser.decodeString(167, 181, 4019), adCacheConfig.style);
        JsonUtils.put(jsonObject, AdCacheConfigParser.decodeString(181, 194, 5555), adCacheConfig.cardEnabled);
        JsonUtils.put(jsonObject, AdCacheConfigParser.decodeString(194, 216, 9717), adCacheConfig.priority);
        return jsonObject;
    }
}
