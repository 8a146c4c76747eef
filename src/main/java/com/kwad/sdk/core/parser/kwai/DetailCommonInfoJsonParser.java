/*
 * Reads and writes two integer settings of a detail info object, middleEndcardShowTime and
 * rewardFullClickSwitch, through JSON keys that decode rebuilds. parseJson uses slices 0 to 21 and
 * 21 to 42 of the table, and toJson uses slices 42 to 63 and 63 to 84, each with a different XOR
 * value.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DetailCommonInfoJsonParser implements JsonParser<AdStyleInfo.PlayDetailInfo.DetailCommonInfo> {
    private static short[] encodedData = {2287, 2283, 2278, 2278, 2286, 2279, 2247, 2284, 2278, 2273, 2275, 2288, 2278, 2257, 2282, 2285, 2293, 2262, 2283, 2287, 2279, 3383, 3360, 3378, 3364, 3383, 3361, 3331, 3376, 3369, 3369, 3334, 3369, 3372, 3366, 3374, 3350, 3378, 3372, 3377, 3366, 3373, 3286, 3282, 3295, 3295, 3287, 3294, 3326, 3285, 3295, 3288, 3290, 3273, 3295, 3304, 3283, 3284, 3276, 3311, 3282, 3286, 3294, 5154, 5173, 5159, 5169, 5154, 5172, 5142, 5157, 5180, 5180, 5139, 5180, 5177, 5171, 5179, 5123, 5159, 5177, 5156, 5171, 5176};

    /**
     * Each output char is table entry start plus index, XORed with xorKey and cast to char, so the
     * length is end minus start; decode(0, 21, 2178) yields 21 chars.
     */
    private static String decode(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedData[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject json) {
        if (json != null) {
            // optInt gives 0 when the key is absent, so a missing value resets the field to 0
            // instead of keeping its old value.
            detailCommonInfo.middleEndcardShowTime = json.optInt(decode(0, 21, 2178));
            detailCommonInfo.rewardFullClickSwitch = json.optInt(decode(21, 42, 3397));
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(42, 63, 3259), detailCommonInfo.middleEndcardShowTime);
        JsonUtils.putValue(json, decode(63, 84, 5200), detailCommonInfo.rewardFullClickSwitch);
        return json;
    }
}
