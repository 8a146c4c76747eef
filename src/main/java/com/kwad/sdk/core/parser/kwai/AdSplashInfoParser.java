/*
 * Converts AdInfo.AdSplashInfo, a mix of int switches and timings plus three string fields, to and
 * from a JSONObject. All keys, and the default values for some int fields, come from decode
 * slicing the single encodedChars table with a per-call mask. parseJson uses slices in [0, 178)
 * and toJson uses slices in [178, 354). parseJson reassigns every field from the given object,
 * falling back to decoded defaults, zero or an empty string. toJson writes each field into the
 * supplied object or a new one. The offsets are hard-coded, so the table layout and the call
 * arguments have to be changed together.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdSplashInfoParser
        implements JsonParser<AdInfo.AdSplashInfo> {
    /**
     * Holds the key and default-value characters for both directions. The largest end index used,
     * 354, must not exceed the table length.
     */
    private static short[] encodedChars=new short[]{(short)772, (short)6692, 
        (short)6695, (short)6703, (short)6695, (short)6680, 
        (short)6695, (short)6715, (short)6689, (short)6716, 
        (short)6689, (short)6695, (short)6694, (short)3471, 
        (short)3479, (short)3477, (short)3468, (short)3503, 
        (short)3481, (short)3487, (short)3475, (short)3474, 
        (short)3480, (short)3571, (short)3563, (short)3562, 
        (short)3579, (short)2589, (short)2565, (short)2567, 
        (short)2590, (short)2618, (short)2567, (short)2590, 
        (short)2589, (short)4460, (short)4463, (short)4474, 
        (short)4478, (short)4468, (short)4474, (short)4461, 
        (short)4434, (short)4458, (short)4459, (short)4474, 
        (short)4438, (short)4476, (short)4464, (short)4465, 
        (short)4426, (short)4461, (short)4467, (short)3485, 
        (short)3486, (short)3467, (short)3471, (short)3461, 
        (short)3467, (short)3484, (short)3495, (short)3469, 
        (short)3457, (short)3456, (short)3515, (short)3484, 
        (short)3458, (short)4289, (short)8314, (short)8318, 
        (short)8306, (short)8308, (short)8310, (short)8279, 
        (short)8314, (short)8288, (short)8291, (short)8319, 
        (short)8306, (short)8298, (short)8256, (short)8310, 
        (short)8304, (short)8316, (short)8317, (short)8311, 
        (short)5827, (short)5839, (short)5845, (short)5838, 
        (short)5844, (short)5828, (short)5839, (short)5847, 
        (short)5838, (short)5875, (short)5832, (short)5839, 
        (short)5847, (short)435, (short)416, (short)441, 
        (short)441, (short)390, (short)438, (short)423, 
        (short)432, (short)432, (short)443, (short)406, 
        (short)441, (short)444, (short)438, (short)446, 
        (short)390, (short)418, (short)444, (short)417, 
        (short)438, (short)445, (short)7593, (short)7594, 
        (short)7606, (short)7611, (short)7593, (short)7602, 
        (short)7577, (short)7606, (short)7605, (short)7593, 
        (short)7615, (short)7576, (short)7599, (short)7598, 
        (short)7598, (short)7605, (short)7604, (short)7572, 
        (short)7615, (short)7597, (short)7561, (short)7598, 
        (short)7587, (short)7606, (short)7615, (short)7561, 
        (short)7597, (short)7603, (short)7598, (short)7609, 
        (short)7602, (short)1970, (short)1969, (short)1965, 
        (short)1952, (short)1970, (short)1961, (short)1938, 
        (short)1961, (short)1966, (short)1974, (short)1922, 
        (short)1965, (short)1960, (short)1954, (short)1962, 
        (short)1923, (short)1972, (short)1973, (short)1973, 
        (short)1966, (short)1967, (short)1938, (short)1974, 
        (short)1960, (short)1973, (short)1954, (short)1961, 
        (short)9206, (short)9205, (short)9213, (short)9205, 
        (short)9162, (short)9205, (short)9193, (short)9203, 
        (short)9198, (short)9203, (short)9205, (short)9204, 
        (short)9397, (short)9389, (short)9391, (short)9398, 
        (short)9365, (short)9379, (short)9381, (short)9385, 
        (short)9384, (short)9378, (short)7501, (short)7509, 
        (short)7508, (short)7493, (short)6702, (short)6710, 
        (short)6708, (short)6701, (short)6665, (short)6708, 
        (short)6701, (short)6702, (short)61, (short)62, 
        (short)43, (short)47, (short)37, (short)43, 
        (short)60, (short)3, (short)59, (short)58, 
        (short)43, (short)7, (short)45, (short)33, 
        (short)32, (short)27, (short)60, (short)34, 
        (short)9387, (short)9384, (short)9405, (short)9401, 
        (short)9395, (short)9405, (short)9386, (short)9361, 
        (short)9403, (short)9399, (short)9398, (short)9357, 
        (short)9386, (short)9396, (short)3083, (short)3087, 
        (short)3075, (short)3077, (short)3079, (short)3110, 
        (short)3083, (short)3089, (short)3090, (short)3086, 
        (short)3075, (short)3099, (short)3121, (short)3079, 
        (short)3073, (short)3085, (short)3084, (short)3078, 
        (short)5809, (short)5821, (short)5799, (short)5820, 
        (short)5798, (short)5814, (short)5821, (short)5797, 
        (short)5820, (short)5761, (short)5818, (short)5821, 
        (short)5797, (short)3205, (short)3222, (short)3215, 
        (short)3215, (short)3248, (short)3200, (short)3217, 
        (short)3206, (short)3206, (short)3213, (short)3232, 
        (short)3215, (short)3210, (short)3200, (short)3208, 
        (short)3248, (short)3220, (short)3210, (short)3223, 
        (short)3200, (short)3211, (short)725, (short)726, 
        (short)714, (short)711, (short)725, (short)718, 
        (short)741, (short)714, (short)713, (short)725, 
        (short)707, (short)740, (short)723, (short)722, 
        (short)722, (short)713, (short)712, (short)744, 
        (short)707, (short)721, (short)757, (short)722, 
        (short)735, (short)714, (short)707, (short)757, 
        (short)721, (short)719, (short)722, (short)709, 
        (short)718, (short)912, (short)915, (short)911, 
        (short)898, (short)912, (short)907, (short)944, 
        (short)907, (short)908, (short)916, (short)928, 
        (short)911, (short)906, (short)896, (short)904, 
        (short)929, (short)918, (short)919, (short)919, 
        (short)908, (short)909, (short)944, (short)916, 
        (short)906, (short)919, (short)896, (short)907};


    /**
     * Produces end - start characters, each being a table entry XOR mask narrowed to a char. For
     * example, decode(0, 1, m) returns a single character, which is used below as a numeric
     * default.
     */
    private static String decode(final int start, final int end,
                                 final int mask) {
        final char[] charStr = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charStr[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(charStr);
    }

    @Override
    public void parseJson(final AdInfo.AdSplashInfo adSplashInfo, final JSONObject jsonObject) {
        // Returning here on null keeps every field as it was. Past this point, all eleven fields
        // are reassigned.
        if (jsonObject == null) {
            return;
        }
        // When its key is absent or not numeric, logoPosition falls back to the one-character
        // string at entry 0 parsed by new Integer. mute and splashShowClickButtonSwitch share this
        // default, so changing entry 0 changes all three.
        adSplashInfo.logoPosition = jsonObject.optInt(AdSplashInfoParser.decode(1, 13, 6728),
                new Integer(AdSplashInfoParser.decode(0, 1, 821)));
        // With no fallback, a missing or non-numeric skipSecond becomes 0. countdownShow,
        // fullScreenClickSwitch and splashCloseButtonNewStyleSwitch behave the same way.
        adSplashInfo.skipSecond = jsonObject.optInt(AdSplashInfoParser.decode(13, 23, 3580));
        adSplashInfo.mute = jsonObject.optInt(AdSplashInfoParser.decode(23, 27, 3486),
                new Integer(AdSplashInfoParser.decode(0, 1, 821)));
        // The string fields all follow one pattern. optString yields an empty string for an absent
        // key, and the JSONObject.NULL check replaces the text form that optString produces for an
        // explicit null with an empty string.
        adSplashInfo.skipTips = jsonObject.optString(AdSplashInfoParser.decode(27, 35, 2670));
        if (jsonObject.opt(AdSplashInfoParser.decode(27, 35, 2670)) == JSONObject.NULL) {
            adSplashInfo.skipTips = "";
        }
        adSplashInfo.speakerMuteIconUrl = jsonObject.optString(AdSplashInfoParser.decode(35, 53, 4383));
        if (jsonObject.opt(AdSplashInfoParser.decode(35, 53, 4383)) == JSONObject.NULL) {
            adSplashInfo.speakerMuteIconUrl = "";
        }
        adSplashInfo.speakerIconUrl = jsonObject.optString(AdSplashInfoParser.decode(53, 67, 3566));
        if (jsonObject.opt(AdSplashInfoParser.decode(53, 67, 3566)) == JSONObject.NULL) {
            adSplashInfo.speakerIconUrl = "";
        }
        // imageDisplaySecond uses its own one-character default, taken from entry 67. That entry
        // sits between the speakerIconUrl key slice (53 to 67) and the imageDisplaySecond key
        // slice (68 to 86), so both slices skip over it.
        adSplashInfo.imageDisplaySecond = jsonObject.optInt(AdSplashInfoParser.decode(68, 86, 8211),
                new Integer(AdSplashInfoParser.decode(67, 68, 4340)));
        adSplashInfo.countdownShow = jsonObject.optInt(AdSplashInfoParser.decode(86, 99, 5792));
        adSplashInfo.fullScreenClickSwitch = jsonObject.optInt(AdSplashInfoParser.decode(99, 120, 469));
        adSplashInfo.splashCloseButtonNewStyleSwitch = jsonObject.optInt(AdSplashInfoParser.decode(120, 151, 7642));
        adSplashInfo.splashShowClickButtonSwitch = jsonObject.optInt(AdSplashInfoParser.decode(151, 178, 1985),
                new Integer(AdSplashInfoParser.decode(0, 1, 821)));
    }

    @Override
    public JSONObject toJson(final AdInfo.AdSplashInfo adSplashInfo, final JSONObject jsonObject) {
        // When the caller passes an object, the fields go into it, and any entries it already
        // holds under other keys remain.
        JSONObject json = jsonObject;
        if (json == null) {
            json = new JSONObject();
        }
        // The write keys are decoded from slices separate from those used for reading, so editing
        // a range here does not change what parseJson looks up.
        JsonUtils.putValue(json, AdSplashInfoParser.decode(178, 190, 9114), adSplashInfo.logoPosition);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(190, 200, 9414), adSplashInfo.skipSecond);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(200, 204, 7456), adSplashInfo.mute);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(204, 212, 6749), adSplashInfo.skipTips);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(212, 230, 78), adSplashInfo.speakerMuteIconUrl);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(230, 244, 9432), adSplashInfo.speakerIconUrl);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(244, 262, 3170), adSplashInfo.imageDisplaySecond);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(262, 275, 5842), adSplashInfo.countdownShow);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(275, 296, 3299), adSplashInfo.fullScreenClickSwitch);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(296, 327, 678), adSplashInfo.splashCloseButtonNewStyleSwitch);
        JsonUtils.putValue(json, AdSplashInfoParser.decode(327, 354, 995), adSplashInfo.splashShowClickButtonSwitch);
        return json;
    }
}
