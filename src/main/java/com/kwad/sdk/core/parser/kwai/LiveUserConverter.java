/*
 * Converts a live-stream user record to and from JSON, decoding each key with decodeString from
 * the XOR table before use. parseJson rebuilds the head-URL list and reads the id and name, and
 * toJson writes the same three fields through JsonUtils.putValue.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveUserConverter implements JsonParser<LiveInfo.User> {
    private static short[] encodedValues = {1418, 1415, 1411, 1414, 1431, 1424, 1422, 1425, 6197, 6195, 6181, 6194, 6175, 6185,
            6180, 6774, 6768, 6758, 6769, 6748, 6765, 6754, 6766, 6758, 6783, 6770, 6774, 6771,
            6754, 6757, 6779, 6756, 237, 235, 253, 234, 199, 241, 252, 5501, 5499, 5485, 5498,
            5463, 5478, 5481, 5477, 5485,

    };

    // XORs encodedValues[index, size) with seed to build a JSON key
    private static String decodeString(int index, int size, int seed) {
        // As in the other converters, size is an exclusive end index, so (8, 15) gives seven
        // characters.
        char[] chars = new char[size - index];
        for (int i = 0; i < size - index; i++) {
            chars[i] = (char) (encodedValues[index + i] ^ seed);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(LiveInfo.User user, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The list is replaced on every parse, so a missing or non-array value leaves an empty
        // list rather than the old entries.
        user.headurls = new ArrayList<>();
        JSONArray headurlsArray = jsonObject.optJSONArray(decodeString(0, 8, 1506));
        if (headurlsArray != null) {
            for (int i = 0; i < headurlsArray.length(); i++) {
                LiveInfo.User.HeadUrl headurlsItem = new LiveInfo.User.HeadUrl();
                // optJSONObject returns null for an entry that is not an object; that null is
                // handed to HeadUrl.parseJson and an item is still appended, so list positions
                // stay aligned with the array.
                headurlsItem.parseJson(headurlsArray.optJSONObject(i));
                user.headurls.add(headurlsItem);
            }
        }

        // optLong gives 0 when the id is absent or not numeric.
        user.user_id = jsonObject.optLong(decodeString(8, 15, 6208));

        user.user_name = jsonObject.optString(decodeString(15, 24, 6659));
        // An explicit JSON null would otherwise come back from optString as the text "null", so it
        // is reset to empty text.
        if (jsonObject.opt(decodeString(15, 24, 6659)) == JSONObject.NULL) {
            user.user_name = "";
        }
    }

    @Override
    public JSONObject toJson(LiveInfo.User user, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // headurls is passed to putValue as a list of HeadUrl objects, and its JSON form is
        // decided inside JsonUtils.
        JsonUtils.putValue(jsonObject, decodeString(24, 32, 6679), user.headurls);

        JsonUtils.putValue(jsonObject, decodeString(32, 39, 152), user.user_id);

        JsonUtils.putValue(jsonObject, decodeString(39, 48, 5384), user.user_name);

        return jsonObject;
    }
}
