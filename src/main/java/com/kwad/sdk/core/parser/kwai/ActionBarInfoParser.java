/*
 * Copies three timing values between a JSONObject and an ActionBarInfo, in both directions. Keys
 * are not held as literals: decode rebuilds them on each call from slices of the shared encoded
 * table, and toJson uses different slices and masks from parseJson.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ActionBarInfoParser implements JsonParser<AdStyleInfo.PlayDetailInfo.ActionBarInfo> {

    // Decodes the XOR-masked characters encoded[start..end) with the given mask.
    private static String decode(int start, int end, int mask) {
        // The result is end - start characters long, so the slice 0 to 20 yields a 20-character
        // key.
        char[] chars = new char[end - start];
        for (int i = 0; end - start > i; i++) {
            chars[i] = (char) (mask ^ encoded[start + i]);
        }
        return new String(chars);
    }

    /**
     * Only decode reads this table, and each call takes a fixed range of it, so inserting or
     * removing an entry shifts every key that follows.
     */
    private static short[] encoded = {547, 549, 566, 569, 548, 571, 566, 547, 562, 533, 547, 569, 516, 575, 568, 544, 515, 574, 570, 562, 6185, 6188, 6178, 6189, 6193, 6151, 6193, 6187, 6166, 6189, 6186, 6194, 6161, 6188, 6184, 6176, 2325, 2327, 2308, 2322, 2341, 2334, 2329, 2305, 2338, 2335, 2331, 2323, 6172, 6170, 6153, 6150, 6171, 6148, 6153, 6172, 6157, 6186, 6172, 6150, 6203, 6144, 6151, 6175, 6204, 6145, 6149, 6157, 5765, 5760, 5774, 5761, 5789, 5803, 5789, 5767, 5818, 5761, 5766, 5790, 5821, 5760, 5764, 5772, 2271, 2269, 2254, 2264, 2287, 2260, 2259, 2251, 2280, 2261, 2257, 2265};

    @Override
    public void parseJson(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo, JSONObject json) {
        // A null object returns at once and leaves every field of actionBarInfo unchanged.
        if (json == null) {
            return;
        }
        // optLong gives 0 when the key is absent or its value is not numeric, so a missing timing
        // reads as 0.
        actionBarInfo.translateBtnShowTime = json.optLong(decode(0, 20, 599));
        actionBarInfo.lightBtnShowTime = json.optLong(decode(20, 36, 6213));
        actionBarInfo.cardShowTime = json.optLong(decode(36, 48, 2422));
    }


    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo, JSONObject json) {
        // Given a null target, a new object is created; otherwise the caller's object is filled in
        // and returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.put(json, decode(48, 68, 6248), actionBarInfo.translateBtnShowTime);
        JsonUtils.put(json, decode(68, 84, 5865), actionBarInfo.lightBtnShowTime);
        JsonUtils.put(json, decode(84, 96, 2236), actionBarInfo.cardShowTime);
        return json;
    }
}
