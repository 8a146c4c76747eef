/*
 * Maps the top toolbar settings of a play detail object to and from JSON: two long timings, three
 * strings and an int style. Every key is a 5 to 21 char string that decode rebuilds from the
 * table, with parseJson reading slices 0 to 88 and toJson writing slices 88 to 176. The two
 * methods share nothing but read access to the table, so they can be called in any order.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DetailTopToolBarInfoJsonParser implements JsonParser<AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo> {
    /**
     * Holds twelve keys back to back, six for reading and six for writing, each stored XORed with
     * the value passed to decode for it.
     */
    private static short[] encodedData = {7000, 7002, 6999, 6999, 7033, 6990, 6991, 6991, 6996, 6997, 7016, 6995, 6996, 6988, 7023, 6994, 6998, 7006, 9314, 9312, 9325, 9325, 9283, 9332, 9333, 9333, 9326, 9327, 9285, 9316, 9330, 9314, 9331, 9320, 9329, 9333, 9320, 9326, 9327, 9772, 9787, 9769, 9791, 9772, 9786, 9751, 9789, 9777, 9776, 9739, 9772, 9778, 6238, 6217, 6235, 6221, 6238, 6216, 6255, 6221, 6208, 6208, 6248, 6217, 6239, 6223, 6238, 6213, 6236, 6232, 6213, 6211, 6210, 2778, 2781, 2768, 2757, 2764, 7785, 7781, 7804, 7760, 7789, 7785, 7777, 7755, 7793, 7792, 1214, 1212, 1201, 1201, 1183, 1192, 1193, 1193, 1202, 1203, 1166, 1205, 1202, 1194, 1161, 1204, 1200, 1208, 1482, 1480, 1477, 1477, 1515, 1500, 1501, 1501, 1478, 1479, 1517, 1484, 1498, 1482, 1499, 1472, 1497, 1501, 1472, 1478, 1479, 2839, 2816, 2834, 2820, 2839, 2817, 2860, 2822, 2826, 2827, 2864, 2839, 2825, 2632, 2655, 2637, 2651, 2632, 2654, 2681, 2651, 2646, 2646, 2686, 2655, 2633, 2649, 2632, 2643, 2634, 2638, 2643, 2645, 2644, 7015, 7008, 7021, 7032, 7025, 8218, 8214, 8207, 8227, 8222, 8218, 8210, 8248, 8194, 8195};

    private static String decode(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedData[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo, JSONObject json) {
        // A null json leaves every field as it was; a non-null json overwrites all six, with
        // optLong and optInt giving 0 and optString giving an empty string when a key is missing.
        if (json != null) {
            detailTopToolBarInfo.callButtonShowTime = json.optLong(decode(0, 18, 6971));
            String callButtonDescriptionKey = decode(18, 39, 9217);
            detailTopToolBarInfo.callButtonDescription = json.optString(callButtonDescriptionKey);
            // Without this check a JSON null would be kept as whatever optString returns for it;
            // here it becomes an empty string, as it does in the two checks below.
            if (json.opt(callButtonDescriptionKey) == JSONObject.NULL) {
                detailTopToolBarInfo.callButtonDescription = "";
            }
            String rewardIconUrlKey = decode(39, 52, 9822);
            detailTopToolBarInfo.rewardIconUrl = json.optString(rewardIconUrlKey);
            if (json.opt(rewardIconUrlKey) == JSONObject.NULL) {
                detailTopToolBarInfo.rewardIconUrl = "";
            }
            String rewardCallDescriptionKey = decode(52, 73, 6188);
            detailTopToolBarInfo.rewardCallDescription = json.optString(rewardCallDescriptionKey);
            if (json.opt(rewardCallDescriptionKey) == JSONObject.NULL) {
                detailTopToolBarInfo.rewardCallDescription = "";
            }
            detailTopToolBarInfo.style = json.optInt(decode(73, 78, 2729));
            detailTopToolBarInfo.maxTimeOut = json.optLong(decode(78, 88, 7684));
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo, JSONObject json) {
        // With a null argument a fresh object is built; otherwise the six values are put into the
        // caller's object, which is also the one returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(88, 106, 1245), detailTopToolBarInfo.callButtonShowTime);
        JsonUtils.putValue(json, decode(106, 127, 1449), detailTopToolBarInfo.callButtonDescription);
        JsonUtils.putValue(json, decode(127, 140, 2917), detailTopToolBarInfo.rewardIconUrl);
        JsonUtils.putValue(json, decode(140, 161, 2618), detailTopToolBarInfo.rewardCallDescription);
        JsonUtils.putValue(json, decode(161, 166, 6932), detailTopToolBarInfo.style);
        JsonUtils.putValue(json, decode(166, 176, 8311), detailTopToolBarInfo.maxTimeOut);
        return json;
    }
}
