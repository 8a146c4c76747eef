/*
 * Converts a ReportInfo between JSON and object form, carrying an int id and a string content.
 * parseJson fills an existing object, while toJson fills a given or new JSON object and returns
 * it. Keys are rebuilt on every call by decode, which XORs slices of the STRINGS table with a
 * per-call mask.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.ReportInfo;

public class ReportInfoParser implements JsonParser<ReportInfo> {
    @Override
    public void parseJson(ReportInfo reportInfo, org.json.JSONObject json) {
        if (json == null) {
            return;
        }
        reportInfo.reportId = json.optInt(decode(0, 8, 8883));
        String contentKey = decode(8, 15, 3614);
        reportInfo.content = json.optString(contentKey);
        // Makes a JSON null content become the empty string, the same result as an absent key.
        if (json.opt(contentKey) == org.json.JSONObject.NULL) {
            reportInfo.content = "";
        }
    }

    @Override
    public org.json.JSONObject toJson(ReportInfo reportInfo, org.json.JSONObject json) {
        if (json == null) {
            json = new org.json.JSONObject();
        }
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(15, 23, 7480), reportInfo.reportId);
        com.kwad.sdk.utils.JsonUtils.putValue(json, decode(23, 30, 2607), reportInfo.content);
        return json;
    }

    // Decodes a JSON key stored XOR-masked in STRINGS[start, end).
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // decode(0, 8, 8883) XORs STRINGS[0] through STRINGS[7] with 8883, giving an
            // 8-character key.
            chars[i] = (char) (STRINGS[start + i] ^ mask);
        }
        return new String(chars);
    }

    /**
     * Contains exactly the 30 entries that the four decode ranges above cover, from index 0 up to
     * 30.
     */
    private static short[] STRINGS = {8897, 8918, 8899, 8924, 8897, 8903, 8954, 8919, 3709, 3697, 3696, 3690, 3707, 3696, 3690, 7498, 7517, 7496, 7511, 7498, 7500, 7537, 7516, 2636, 2624, 2625, 2651, 2634, 2625, 2651};
}
