/*
 * Builds a HotspotListData from a JSONObject that holds two arrays, and writes both lists back
 * with toJson. Each element of the first array becomes a HotspotInfo, and each element of the
 * second a TabInfo, by calling their own parseJson. Array keys come from decodeString slices: 0 to
 * 13 for reading and 13 to 26 for writing.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.HotspotInfo;
import com.kwad.sdk.core.response.model.HotspotListData;
import com.kwad.sdk.core.response.model.TabInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotspotListDataParser implements JsonParser<HotspotListData> {
    private static short[] scrambledChars = new short[]{(short) 9042, (short) 9044, (short) 9027, (short) 9032, (short) 9026, (short) 9045, (short) 8325, (short) 8336, (short) 8339, (short) 8381, (short) 8344, (short) 8322, (short) 8325, (short) 1659, (short) 1661, (short) 1642, (short) 1633, (short) 1643, (short) 1660, (short) 3355, (short) 3342, (short) 3341, (short) 3363, (short) 3334, (short) 3356, (short) 3355};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    @Override
    public void parseJson(HotspotListData hotspotListData, JSONObject jsonObject) {
        if (jsonObject != null) {
            // Both lists are replaced with new empty lists before reading. Earlier contents are
            // dropped, and a missing array leaves an empty list rather than null.
            hotspotListData.trends = new ArrayList();
            JSONArray trendArray = jsonObject.optJSONArray(decodeString(0, 6, 8998));
            if (trendArray != null) {
                // One entry is added per array slot, so the list length equals the array length. A
                // slot that is not an object reaches HotspotInfo.parseJson as the null that
                // optJSONObject returns.
                for (int i = 0; i < trendArray.length(); i++) {
                    HotspotInfo hotspotInfo = new HotspotInfo();
                    hotspotInfo.parseJson(trendArray.optJSONObject(i));
                    hotspotListData.trends.add(hotspotInfo);
                }
            }
            // The tab array follows the same pattern: a fresh list, then one TabInfo per slot.
            hotspotListData.tabList = new ArrayList();
            JSONArray tabArray = jsonObject.optJSONArray(decodeString(6, 13, 8433));
            if (tabArray != null) {
                for (int i = 0; i < tabArray.length(); i++) {
                    TabInfo tabInfo = new TabInfo();
                    tabInfo.parseJson(tabArray.optJSONObject(i));
                    hotspotListData.tabList.add(tabInfo);
                }
            }
        }
    }

    @Override
    public JSONObject toJson(HotspotListData hotspotListData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The lists are passed to JsonUtils.putValue as they are, and that method decides how
        // their elements become JSON.
        JsonUtils.putValue(jsonObject, decodeString(13, 19, 1551), hotspotListData.trends);
        JsonUtils.putValue(jsonObject, decodeString(19, 26, 3439), hotspotListData.tabList);
        return jsonObject;
    }
}
