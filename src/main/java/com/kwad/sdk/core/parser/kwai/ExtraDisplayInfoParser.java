/*
 * Fills an AdStyleInfo.ExtraDisplayInfo from JSON by turning one array into a list of
 * ExposeTagInfo objects, and writes that list back with toJson. Keys come from decode, which XORs
 * slices of the static encodedChars table with a per-call base. parse and toJson each decode their
 * key from their own slice and base.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraDisplayInfoParser implements JsonParser<AdStyleInfo.ExtraDisplayInfo> {
    private static short[] encodedChars;
    static {
        encodedChars = new short[] { 9258, 9271, 9279, 9248, 9276, 9258, 9243, 9262, 9256, 9222, 9249, 9257, 9248, 9219, 9254, 9276, 9275, 7958, 7947, 7939, 7964, 7936, 7958, 7975, 7954, 7956, 7994, 7965, 7957, 7964, 7999, 7962, 7936, 7943, };
    }

    // Rebuilds a key string by XOR-ing a slice of the encoded table with the given base
    private static String decode(int offset, int end, int base) {
        char[] chars = new char[end - offset];
        for (int i = 0; i < end - offset; i++) {
        chars[i] = (char) (encodedChars[offset + i] ^ base);
        }
        return new String(chars);
    }

    @Override
    public void parse(AdStyleInfo.ExtraDisplayInfo extraDisplayInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The list is replaced on every non-null parse, so earlier entries are dropped and a
        // missing array leaves an empty list rather than null.
        extraDisplayInfo.exposeTagInfoList = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray(decode(0, 17, 9295));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdStyleInfo.ExposeTagInfo exposeTagInfo = new AdStyleInfo.ExposeTagInfo();
                // Every array position adds one element, so the list length matches the array
                // length; reading each entry is left to ExposeTagInfo.parseJson.
                exposeTagInfo.parseJson(optJSONArray.optJSONObject(i));
                extraDisplayInfo.exposeTagInfoList.add(exposeTagInfo);
            }
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.ExtraDisplayInfo extraDisplayInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // The list object is passed as is, and how it is serialized is left to JSONUtils.put.
        JSONUtils.put(jsonObject, decode(17, 34, 8051), extraDisplayInfo.exposeTagInfoList);

        return jsonObject;
    }

}
