/*
 * Fills a HotspotInfo from a JSONObject and writes it back out. It handles three strings (name,
 * coverUrl, iconUrl), three longs (trendId, viewCount, offlineTime) and two ints (photoCount,
 * rank). parseJson decodes its eight keys from slices 0 to 60 of scrambledChars, and toJson
 * decodes its own eight from slices 60 to 120, each slice with its own XOR key. Both methods
 * handle the fields in the same order, so the first slice of each half serves trendId and the last
 * serves rank.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.HotspotInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class HotspotInfoParser implements JsonParser<HotspotInfo> {
    private static short[] scrambledChars = new short[]{(short) 4033, (short) 4039, (short) 4048, (short) 4059, (short) 4049, (short) 4092, (short) 4049, (short) 5984, (short) 5999, (short) 5987, (short) 5995, (short) 4107, (short) 4116, (short) 4120, (short) 4106, (short) 4158, (short) 4114, (short) 4104, (short) 4115, (short) 4105, (short) 8647, (short) 8654, (short) 8654, (short) 8644, (short) 8641, (short) 8646, (short) 8653, (short) 8700, (short) 8641, (short) 8645, (short) 8653, (short) 70, (short) 94, (short) 89, (short) 66, (short) 89, (short) 117, (short) 89, (short) 67, (short) 88, (short) 66, (short) 9132, (short) 9120, (short) 9145, (short) 9130, (short) 9149, (short) 9114, (short) 9149, (short) 9123, (short) 3735, (short) 3741, (short) 3729, (short) 3728, (short) 3755, (short) 3724, (short) 3730, (short) 2549, (short) 2534, (short) 2537, (short) 2540, (short) 891, (short) 893, (short) 874, (short) 865, (short) 875, (short) 838, (short) 875, (short) 1824, (short) 1839, (short) 1827, (short) 1835, (short) 2220, (short) 2227, (short) 2239, (short) 2221, (short) 2201, (short) 2229, (short) 2223, (short) 2228, (short) 2222, (short) 8336, (short) 8345, (short) 8345, (short) 8339, (short) 8342, (short) 8337, (short) 8346, (short) 8363, (short) 8342, (short) 8338, (short) 8346, (short) 1826, (short) 1850, (short) 1853, (short) 1830, (short) 1853, (short) 1809, (short) 1853, (short) 1831, (short) 1852, (short) 1830, (short) 5986, (short) 5998, (short) 6007, (short) 5988, (short) 6003, (short) 5972, (short) 6003, (short) 5997, (short) 469, (short) 479, (short) 467, (short) 466, (short) 489, (short) 462, (short) 464, (short) 5584, (short) 5571, (short) 5580, (short) 5577};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        // decodeString(7, 11, k), for example, yields a four-char key with one char per table
        // entry.
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Nothing happens for a null jsonObject. Otherwise all eight fields are replaced, so any
     * earlier values are lost for keys that are absent; those become 0 or "".
     */
    @Override
    public void parseJson(HotspotInfo hotspotInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optLong gives 0 when the key is missing or its value can't be read as a number.
            // org.json also accepts a numeric string here.
            hotspotInfo.trendId = jsonObject.optLong(decodeString(0, 7, 4021));
            String protoKey = decodeString(7, 11, 5902);
            hotspotInfo.name = jsonObject.optString(protoKey);
            // Only the three string fields need this step. An explicit JSON null is reset to "",
            // matching the result for a missing key.
            if (jsonObject.opt(protoKey) == JSONObject.NULL) {
                hotspotInfo.name = "";
            }
            hotspotInfo.viewCount = jsonObject.optLong(decodeString(11, 20, 4221));
            hotspotInfo.offlineTime = jsonObject.optLong(decodeString(20, 31, 8616));
            // photoCount and rank use optInt, so like the long fields they fall to 0 on a missing
            // or non-numeric value.
            hotspotInfo.photoCount = jsonObject.optInt(decodeString(31, 41, 54));
            String protoKey2 = decodeString(41, 49, 9167);
            hotspotInfo.coverUrl = jsonObject.optString(protoKey2);
            if (jsonObject.opt(protoKey2) == JSONObject.NULL) {
                hotspotInfo.coverUrl = "";
            }
            String protoKey3 = decodeString(49, 56, 3838);
            hotspotInfo.iconUrl = jsonObject.optString(protoKey3);
            if (jsonObject.opt(protoKey3) == JSONObject.NULL) {
                hotspotInfo.iconUrl = "";
            }
            hotspotInfo.rank = jsonObject.optInt(decodeString(56, 60, 2439));
        }
    }

    @Override
    public JSONObject toJson(HotspotInfo hotspotInfo, JSONObject jsonObject) {
        // A new JSONObject is made only when none is given; otherwise the caller's own object is
        // filled and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Fields are written in the same order parseJson reads them, each key decoded from its own
        // slice in the second half of the table.
        JsonUtils.putValue(jsonObject, decodeString(60, 67, 783), hotspotInfo.trendId);
        JsonUtils.putValue(jsonObject, decodeString(67, 71, 1870), hotspotInfo.name);
        JsonUtils.putValue(jsonObject, decodeString(71, 80, 2266), hotspotInfo.viewCount);
        JsonUtils.putValue(jsonObject, decodeString(80, 91, 8447), hotspotInfo.offlineTime);
        JsonUtils.putValue(jsonObject, decodeString(91, 101, 1874), hotspotInfo.photoCount);
        JsonUtils.putValue(jsonObject, decodeString(101, 109, 5889), hotspotInfo.coverUrl);
        JsonUtils.putValue(jsonObject, decodeString(109, 116, 444), hotspotInfo.iconUrl);
        JsonUtils.putValue(jsonObject, decodeString(116, 120, 5538), hotspotInfo.rank);
        return jsonObject;
    }
}
