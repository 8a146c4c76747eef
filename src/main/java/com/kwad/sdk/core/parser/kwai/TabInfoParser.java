/*
 * Copies a TabInfo's int id and string name to and from a JSONObject. Reading maps a missing or
 * JSON-null name to an empty string. Key names are produced by XORing slices of encodedChars with
 * a per-call key.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.TabInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TabInfoParser implements JsonParser<TabInfo> {
    /**
     * Slices [0,5) and [5,12) are read keys; [12,17) and [17,24) are write keys.
     */
    private static short[] encodedChars = {3731, 3718, 3717, 3758, 3715, 20, 1, 2, 46, 1, 13, 5, 1784, 1773, 1774, 1733, 1768, 6315, 6334, 6333, 6289, 6334, 6322, 6330};

    @Override
    public void parseJson(TabInfo json, JSONObject jsonObject) {
        if (jsonObject != null) {
            // tabId falls back to 0 when absent or not numeric.
            json.tabId = jsonObject.optInt(decodeString(0, 5, 3815));
            json.tabName = jsonObject.optString(decodeString(5, 12, 96));
            // Without this check an explicit JSON null name would come through optString as the
            // text "null"; here it becomes an empty string.
            if (jsonObject.opt(decodeString(5, 12, 96)) == JSONObject.NULL) {
                json.tabName = "";
            }

        }
    }

    @Override
    public JSONObject toJson(TabInfo json, JSONObject jsonObject) {
        // The caller's object is reused when given, so existing entries stay beside the two
        // written ones.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(12, 17, 1676), json.tabId);
        JsonUtils.putValue(jsonObject, decodeString(17, 24, 6367), json.tabName);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // For example, decodeString(5, 12, 96) yields 7 chars, each short XORed with 96.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
