/*
 * Converts a compliance-settings object to and from a JSON object by reading and writing four
 * integer fields. Every JSON key is rebuilt at call time by decode from a slice of encodedChars.
 * fromJson uses entries 0 to 62 and toJson uses entries 62 to 124, visiting the fields in the same
 * order.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;

import org.json.JSONObject;

public class ComplianceInfoJsonParser implements JsonParser<AdInfo.ComplianceInfo> {
    /**
     * Each entry is a key character XORed with the key passed for its slice, so every slice bound
     * and XOR key in the methods must stay in step with this table.
     */
    private static short[] encodedChars = {2937, 2933, 2912, 2929, 2918, 2941, 2933, 2936, 2910, 2913, 2937, 2916, 2880, 2925, 2916, 2929, 9024, 9026, 9045, 9032, 9038, 9039, 9059, 9024, 9043, 9077, 9048, 9041, 9028, 1779, 1778, 1764, 1780, 1765, 1790, 1781, 1778, 1749, 1782, 1765, 1731, 1774, 1767, 1778, 753, 748, 753, 745, 736, 711, 740, 759, 721, 736, 765, 753, 726, 754, 748, 753, 742, 749, 9499, 9495, 9474, 9491, 9476, 9503, 9495, 9498, 9532, 9475, 9499, 9478, 9506, 9487, 9478, 9491, 1398, 1396, 1379, 1406, 1400, 1401, 1365, 1398, 1381, 1347, 1390, 1383, 1394, 152, 153, 143, 159, 142, 149, 158, 153, 190, 157, 142, 168, 133, 140, 153, 6970, 6951, 6970, 6946, 6955, 6924, 6959, 6972, 6938, 6955, 6966, 6970, 6941, 6969, 6951, 6970, 6957, 6950};

    /**
     * Rebuilds one key by XORing entries sStart to sEnd - 1 with sKey; decode(0, 16, 2836) yields
     * a 16-char key. Bounds must satisfy 0 <= sStart <= sEnd <= encodedChars.length, or Java
     * throws.
     */
    private static String decode(int sStart, int sEnd, int sKey) {
        char[] result = new char[sEnd - sStart];
        for (int i = 0; i < sEnd - sStart; ++i) {
            result[i] = (char) ((int) encodedChars[sStart + i] ^ sKey);
        }
        return new String(result);
    }

    @Override
    public void fromJson(AdInfo.ComplianceInfo complianceInfo, JSONObject jsonObject) {
        // A null source leaves every field unchanged. Otherwise optInt gives 0 for any key that is
        // absent or not numeric.
        if (jsonObject == null) {
            return;
        }
        complianceInfo.materialJumpType = jsonObject.optInt(decode(0, 16, 2836));
        complianceInfo.actionBarType = jsonObject.optInt(decode(16, 29, 8993));
        complianceInfo.describeBarType = jsonObject.optInt(decode(29, 44, 1687));
        complianceInfo.titleBarTextSwitch = jsonObject.optInt(decode(44, 62, 645));
    }

    @Override
    public JSONObject toJson(AdInfo.ComplianceInfo complianceInfo, JSONObject json) {
        // Reuses the caller's object when one is given, so its other entries stay; otherwise it
        // starts from an empty one.
        JSONObject json2 = json == null ? new JSONObject() : json;
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(62, 78, 9590), complianceInfo.materialJumpType);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(78, 91, 1303), complianceInfo.actionBarType);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(91, 106, 252), complianceInfo.describeBarType);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(106, 124, 6990), complianceInfo.titleBarTextSwitch);
        return json2;
    }
}
