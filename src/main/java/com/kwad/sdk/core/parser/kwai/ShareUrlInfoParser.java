/*
 * Reads and writes the share URL and media share item strings of PhotoShareInfo.ShareUrlInfo
 * through a JSONObject. parseJson turns absent or JSON-null values into empty strings, and toJson
 * writes both fields with JsonUtils.putValue. Key names are XOR-decoded from encodedChars on each
 * call.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ShareUrlInfoParser implements JsonParser<PhotoShareInfo.ShareUrlInfo> {
    /**
     * Slices [0,8) and [8,22) are the keys read by parseJson; [22,30) and [30,44) are the keys
     * written by toJson.
     */
    private static short[] encodedChars = {6024, 6035, 6042, 6025, 6046, 6062, 6025, 6039, 1066, 1058, 1059, 1070, 1062, 1044, 1071, 1062, 1077, 1058, 1038, 1075, 1058, 1066, 8558, 8565, 8572, 8559, 8568, 8520, 8559, 8561, 2591, 2583, 2582, 2587, 2579, 2593, 2586, 2579, 2560, 2583, 2619, 2566, 2583, 2591};

    @Override
    public void parseJson(PhotoShareInfo.ShareUrlInfo json, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString gives an empty string when the key is absent. The follow-up opt check
            // catches an explicit JSON null, which optString would render as the text "null".
            json.shareUrl = jsonObject.optString(decodeString(0, 8, 6139));
            if (jsonObject.opt(decodeString(0, 8, 6139)) == JSONObject.NULL) {
                json.shareUrl = "";
            }

            // Same two-step read as shareUrl: the key is decoded twice, once for optString and
            // once for the null check.
            json.mediaShareItem = jsonObject.optString(decodeString(8, 22, 1095));
            if (jsonObject.opt(decodeString(8, 22, 1095)) == JSONObject.NULL) {
                json.mediaShareItem = "";
            }

        }
    }

    @Override
    public JSONObject toJson(PhotoShareInfo.ShareUrlInfo json, JSONObject jsonObject) {
        // A null argument gets a new object; otherwise entries are added to the given one and it
        // is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(22, 30, 8477), json.shareUrl);
        JsonUtils.putValue(jsonObject, decodeString(30, 44, 2674), json.mediaShareItem);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // The length is range minus index, for example 44 - 30 = 14 chars for the last key.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
