/*
 * Maps a NewsInfo.ImageInfo to and from JSON: two int dimensions (width, height) and two strings
 * (url, origin). parseJson takes its keys from slices 0 to 20 of scrambledChars and toJson from
 * slices 20 to 40. Each slice has its own XOR key, and both methods handle the fields in the same
 * order.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.NewsInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class NewsImageInfoParser implements JsonParser<NewsInfo.ImageInfo> {
    private static short[] scrambledChars = new short[]{(short) 1586, (short) 1580, (short) 1569, (short) 1585, (short) 1581, (short) 9431, (short) 9434, (short) 9430, (short) 9432, (short) 9431, (short) 9419, (short) 5100, (short) 5099, (short) 5109, (short) 8701, (short) 8672, (short) 8699, (short) 8693, (short) 8699, (short) 8700, (short) 4039, (short) 4057, (short) 4052, (short) 4036, (short) 4056, (short) 73, (short) 68, (short) 72, (short) 70, (short) 73, (short) 85, (short) 2731, (short) 2732, (short) 2738, (short) 391, (short) 410, (short) 385, (short) 399, (short) 385, (short) 390};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    @Override
    public void parseJson(NewsInfo.ImageInfo imageInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            // width and height become 0 when their keys are missing or not numbers, so a real 0
            // can't be told apart from an absent dimension.
            imageInfo.width = jsonObject.optInt(decodeString(0, 5, 1605));
            imageInfo.height = jsonObject.optInt(decodeString(5, 11, 9407));
            String protoKey = decodeString(11, 14, 5017);
            imageInfo.url = jsonObject.optString(protoKey);
            // url and origin both end as "" for a missing key and for an explicit JSON null.
            if (jsonObject.opt(protoKey) == JSONObject.NULL) {
                imageInfo.url = "";
            }
            String protoKey2 = decodeString(14, 20, 8594);
            imageInfo.origin = jsonObject.optString(protoKey2);
            if (jsonObject.opt(protoKey2) == JSONObject.NULL) {
                imageInfo.origin = "";
            }
        }
    }

    @Override
    public JSONObject toJson(NewsInfo.ImageInfo imageInfo, JSONObject jsonObject) {
        // A null target gives a new JSONObject. Otherwise the four fields go into the given one,
        // which is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(20, 25, 4016), imageInfo.width);
        JsonUtils.putValue(jsonObject, decodeString(25, 31, 33), imageInfo.height);
        JsonUtils.putValue(jsonObject, decodeString(31, 34, 2782), imageInfo.url);
        JsonUtils.putValue(jsonObject, decodeString(34, 40, 488), imageInfo.origin);
        return jsonObject;
    }
}
