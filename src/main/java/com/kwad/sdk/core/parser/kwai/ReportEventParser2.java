/*
 * Maps the single eventValue field of an AdEvent to and from JSON. Its two-character keys are
 * rebuilt by decode from the static STRINGS table, with slice [0, 2) used for reading and [2, 4)
 * for writing.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.report.AdEvent;

public class ReportEventParser2 implements JsonParser<AdEvent> {
    @Override
    public void parseJson(AdEvent adEvent, org.json.JSONObject json) {
        if (json == null) {
            return;
        }
        String eventValueKey = decode(0, 2, 8558);
        adEvent.eventValue = json.optString(eventValueKey);
        if (json.opt(eventValueKey) == org.json.JSONObject.NULL) {
            adEvent.eventValue = "";
        }
    }

    @Override
    public org.json.JSONObject toJson(AdEvent adEvent, org.json.JSONObject json) {
        if (json == null) {
            json = new org.json.JSONObject();
        }
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(2, 4, 5640), adEvent.eventValue);
        return json;
    }

    // Decodes a JSON key stored XOR-masked in STRINGS[start, end).
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Each of the two shorts in the slice is XORed with the mask and truncated to a char,
            // so decode(2, 4, 5640) yields a two-character string.
            chars[i] = (char) (STRINGS[start + i] ^ mask);
        }
        return new String(chars);
    }

    private static short[] STRINGS = {8475, 8463, 5757, 5737};
}
