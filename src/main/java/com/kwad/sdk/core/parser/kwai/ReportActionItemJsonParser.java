/*
 * Maps ReportAction.ActionDetail to and from JSON for its two int fields, primaryValue and
 * secondaryValue, with keys decoded by decodeString from the shared encryptedChars table.
 * parseJson reads slices 0 to 21 and toJson slices 21 to 42. In each direction a 10-character key
 * comes before an 11-character one.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ReportActionItemJsonParser
        implements JsonParser<ReportAction.ActionDetail> {
    private static short[] encryptedChars;

    // XOR-decodes the slice [start, end) of encryptedChars with the given key
    private static String decodeString(int start, int end, int key) {
        // The length is end - start, so decodeString(10, 21, 5790) reads entries 10 through 20 and
        // returns 11 characters.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (ReportActionItemJsonParser.encryptedChars[i +
                    start] ^ key);
        }
        return new String(result);
    }


    @Override
    public void parseJson(ReportAction.ActionDetail actionDetail, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Absent or non-numeric values become 0 through optInt, while a null JSONObject leaves
        // both fields untouched.
        actionDetail.primaryValue = jsonObject.optInt(decodeString(0, 10, 7107));
        actionDetail.secondaryValue = jsonObject.optInt(decodeString(10, 21, 5790));
    }

    @Override
    public JSONObject toJson(ReportAction.ActionDetail actionDetail, JSONObject jsonObject) {
        // The caller's object is filled in place when given; otherwise a new one is created and
        // returned.
        JSONObject result = jsonObject;
        if (result == null) {
            result = new JSONObject();
        }
        JsonUtils.putValue(result, decodeString(21, 31, 2350), actionDetail.primaryValue);

        JsonUtils.putValue(result, decodeString(31, 42, 7245), actionDetail.secondaryValue);
        return result;
    }

    static {
        short[] encoded = new short[]{7091, 7084, 7088, 7050, 7079, 7060, 7082, 7079, 7095, 7083, 5870, 5873, 5869, 5847, 5882, 5846, 5883, 5879, 5881, 5878, 5866, 2398, 2369, 2397, 2407, 2378, 2425, 2375, 2378, 2394, 2374, 7229, 7202, 7230, 7172, 7209, 7173, 7208, 7204, 7210, 7205, 7225};
        encryptedChars = encoded;
    }
}
