/*
 * Converts a PhotoComment to and from a JSONObject: counts, ids and the timestamp as longs, a hot
 * flag, and five text fields. Keys come from decode, which XORs a slice of the static short table
 * with a key. parseJson reads with the first slices and toJson writes with later ones. Each text
 * read is followed by a check for JSON null, so the model gets an empty string instead of the word
 * null.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.response.model.PhotoComment;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoCommentConverter implements com.kwad.sdk.core.JsonParser<PhotoComment> {
    /**
     * Encoded characters for all keys. The decode calls address it by fixed index ranges, so
     * inserting or removing entries breaks every later range.
     */
    private static short[] encodedStrings = {8056, 8062, 8041, 8008, 8036, 8038, 8038, 8046, 8037, 8063, 8008, 8036, 8062, 8037, 8063, 5113, 5118, 5093, 2174, 2171, 2169, 2167, 2166, 2129, 2173, 2151, 2172, 2150, 899, 926, 922, 914, 8897, 8924, 8920, 8912, 8902, 8897, 8916, 8920, 8901, 8578, 8590, 8591, 8597, 8580, 8591, 8597, 2895, 2903, 2896, 2891, 2896, 2912, 2902, 2907, 3682, 3702, 3703, 3691, 3692, 3697, 3676, 3690, 3687, 3005, 3003, 2989, 3002, 2967, 2977, 2988, 3624, 3630, 3640, 3631, 3586, 3630, 3640, 3621, 7271, 7275, 7273, 7273, 7265, 7274, 7280, 7259, 7277, 7264, 1767, 1770, 1774, 1771, 1786, 1789, 1763, 6732, 6744, 6745, 6725, 6722, 6751, 6770, 6723, 6732, 6720, 6728, 7197, 7195, 7180, 7213, 7169, 7171, 7171, 7179, 7168, 7194, 7213, 7169, 7195, 7168, 7194, 2315, 2316, 2327, 7365, 7360, 7362, 7372, 7373, 7402, 7366, 7388, 7367, 7389, 8394, 8407, 8403, 8411, 3357, 3328, 3332, 3340, 3354, 3357, 3336, 3332, 3353, 2437, 2441, 2440, 2450, 2435, 2440, 2450, 4409, 4385, 4390, 4413, 4390, 4374, 4384, 4397, 45, 57, 56, 36, 35, 62, 19, 37, 40, 3008, 3014, 3024, 3015, 3050, 3036, 3025, 4726, 4720, 4710, 4721, 4700, 4720, 4710, 4731, 2822, 2826, 2824, 2824, 2816, 2827, 2833, 2874, 2828, 2817, 1185, 1196, 1192, 1197, 1212, 1211, 1189, 1790, 1770, 1771, 1783, 1776, 1773, 1728, 1777, 1790, 1778, 1786};

    /**
     * Returns end minus start characters, each a table entry XORed with key and narrowed to char.
     * For example, decode(15, 18, 5009) gives a 3-character key.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int i = 0;
        while(i < end - start) {
            chars[i] = ((char)(PhotoCommentConverter.encodedStrings[start + i] ^ key));
            ++i;
        }

        return new String(chars);
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public void parseJson(PhotoComment comment, JSONObject json) {
        // A null object returns at once, keeping whatever values the comment already has.
        if(json == null) {
            return;
        }

        // A missing or non-numeric value becomes 0 through optLong, and a missing flag becomes
        // false through optBoolean.
        comment.subCommentCount = json.optLong(PhotoCommentConverter.decode(0, 15, 7947));
        comment.hot = json.optBoolean(PhotoCommentConverter.decode(15, 18, 5009));
        comment.likedCount = json.optLong(PhotoCommentConverter.decode(18, 28, 2066));
        comment.time = json.optString(PhotoCommentConverter.decode(28, 32, 1015));
        // optString turns a JSON null into the text null, so the same key is decoded again and an
        // explicit null is replaced with an empty string. A missing key already yields an empty
        // string from optString.
        if(json.opt(PhotoCommentConverter.decode(28, 32, 1015)) == JSONObject.NULL) {
            comment.time = "";
        }

        comment.timestamp = json.optLong(PhotoCommentConverter.decode(32, 41, 8885));
        comment.content = json.optString(PhotoCommentConverter.decode(41, 48, 8673));
        if(json.opt(PhotoCommentConverter.decode(41, 48, 8673)) == JSONObject.NULL) {
            comment.content = "";
        }

        // The three id fields default to 0 when absent, so a stored 0 cannot be told apart from a
        // missing id.
        comment.photo_id = json.optLong(PhotoCommentConverter.decode(48, 56, 2879));
        comment.author_id = json.optLong(PhotoCommentConverter.decode(56, 65, 3587));
        comment.user_id = json.optLong(PhotoCommentConverter.decode(65, 72, 3016));
        comment.user_sex = json.optString(PhotoCommentConverter.decode(72, 80, 3677));
        if(json.opt(PhotoCommentConverter.decode(72, 80, 3677)) == JSONObject.NULL) {
            comment.user_sex = "";
        }

        comment.comment_id = json.optLong(PhotoCommentConverter.decode(80, 90, 7172));
        comment.headurl = json.optString(PhotoCommentConverter.decode(90, 97, 1679));
        if(json.opt(PhotoCommentConverter.decode(90, 97, 1679)) == JSONObject.NULL) {
            comment.headurl = "";
        }

        comment.author_name = json.optString(PhotoCommentConverter.decode(97, 108, 6701));
        if(json.opt(PhotoCommentConverter.decode(97, 108, 6701)) == JSONObject.NULL) {
            comment.author_name = "";
        }
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public JSONObject toJson(PhotoComment comment, JSONObject json) {
        // Writes into the caller's object when one is given, keeping its other entries, and
        // otherwise into a new one. Every field is handed to JsonUtils.putValue in the same order
        // that parseJson reads them.
        JSONObject result = json == null ? new JSONObject() : json;
        JsonUtils.putValue(result, PhotoCommentConverter.decode(108, 123, 7278), comment.subCommentCount);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(123, 126, 2403), comment.hot);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(126, 136, 7337), comment.likedCount);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(136, 140, 8382), comment.time);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(140, 149, 3433), comment.timestamp);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(149, 156, 2534), comment.content);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(156, 164, 4425), comment.photo_id);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(164, 173, 76), comment.author_id);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(173, 180, 2997), comment.user_id);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(180, 188, 4611), comment.user_sex);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(188, 198, 2917), comment.comment_id);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(198, 205, 1225), comment.headurl);
        JsonUtils.putValue(result, PhotoCommentConverter.decode(205, 216, 1695), comment.author_name);
        return result;
    }
}
