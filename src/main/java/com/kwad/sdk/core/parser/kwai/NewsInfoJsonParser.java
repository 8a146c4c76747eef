/*
 * Converts a NewsInfo to and from JSON, including a nested author object and two arrays of image
 * entries. parseJson hands the nested author JSON and each array element to the model classes' own
 * parseJson methods, and collects the array entries into fresh ArrayLists. The scalar fields use
 * the opt readers with 0 or empty-string fallbacks. parseJson takes its keys from table runs 0-95,
 * and toJson writes the nine fields back using the later runs 95-190.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.NewsInfo;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsInfoJsonParser implements JsonParser<NewsInfo> {
    private static short[] encodedKeys = new short[]{(short) 6484, (short) 6464, (short) 6465, (short) 6493, (short) 6490, (short) 6471, (short) 6524, (short) 6491, (short) 6483, (short) 6490, (short) 9076, (short) 9068, (short) 9067, (short) 9072, (short) 9067, (short) 9037, (short) 9056, (short) 8291, (short) 8318, (short) 8291, (short) 8315, (short) 8306, (short) 4395, (short) 4391, (short) 4390, (short) 4412, (short) 4397, (short) 4390, (short) 4412, (short) 9709, (short) 9705, (short) 9701, (short) 9699, (short) 9697, (short) 9677, (short) 9706, (short) 9698, (short) 9707, (short) 2936, (short) 2916, (short) 2937, (short) 2913, (short) 2926, (short) 2914, (short) 2925, (short) 2917, (short) 2912, (short) 2885, (short) 2914, (short) 2922, (short) 2915, (short) 6998, (short) 6983, (short) 6991, (short) 6994, (short) 6990, (short) 6979, (short) 6998, (short) 6983, (short) 7031, (short) 6992, (short) 6990, (short) 4902, (short) 4899, (short) 4916, (short) 4922, (short) 4927, (short) 4901, (short) 4926, (short) 4866, (short) 4927, (short) 4923, (short) 4915, (short) 4901, (short) 4898, (short) 4919, (short) 4923, (short) 4902, (short) 89, (short) 85, (short) 84, (short) 78, (short) 95, (short) 84, (short) 78, (short) 105, (short) 85, (short) 79, (short) 72, (short) 89, (short) 95, (short) 110, (short) 67, (short) 74, (short) 95, (short) 2553, (short) 2541, (short) 2540, (short) 2544, (short) 2551, (short) 2538, (short) 2513, (short) 2550, (short) 2558, (short) 2551, (short) 9799, (short) 9823, (short) 9816, (short) 9795, (short) 9816, (short) 9854, (short) 9811, (short) 2029, (short) 2032, (short) 2029, (short) 2037, (short) 2044, (short) 4661, (short) 4665, (short) 4664, (short) 4642, (short) 4659, (short) 4664, (short) 4642, (short) 330, (short) 334, (short) 322, (short) 324, (short) 326, (short) 362, (short) 333, (short) 325, (short) 332, (short) 412, (short) 384, (short) 413, (short) 389, (short) 394, (short) 390, (short) 393, (short) 385, (short) 388, (short) 417, (short) 390, (short) 398, (short) 391, (short) 3633, (short) 3616, (short) 3624, (short) 3637, (short) 3625, (short) 3620, (short) 3633, (short) 3616, (short) 3600, (short) 3639, (short) 3625, (short) 8365, (short) 8360, (short) 8383, (short) 8369, (short) 8372, (short) 8366, (short) 8373, (short) 8329, (short) 8372, (short) 8368, (short) 8376, (short) 8366, (short) 8361, (short) 8380, (short) 8368, (short) 8365, (short) 4794, (short) 4790, (short) 4791, (short) 4781, (short) 4796, (short) 4791, (short) 4781, (short) 4746, (short) 4790, (short) 4780, (short) 4779, (short) 4794, (short) 4796, (short) 4749, (short) 4768, (short) 4777, (short) 4796};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(NewsInfo newsInfo, JSONObject json) {
        // This counter serves only the thumbnail loop; the image loop uses its own index variable.
        int i = 0;
        if (json != null) {
            // authorInfo is replaced with a new instance before each parse, so no earlier author
            // object is reused. What it holds when the nested object is missing depends on
            // AuthorInfo.parseJson.
            newsInfo.authorInfo = new PhotoInfo.AuthorInfo();
            newsInfo.authorInfo.parseJson(json.optJSONObject(decodeKey(0, 10, 6453)));
            // photoId is a long and defaults to 0 when absent.
            newsInfo.photoId = json.optLong(decodeKey(10, 17, 8964));
            // Both title and content turn an explicit JSON null, which optString returns as
            // "null", into "".
            newsInfo.title = json.optString(decodeKey(17, 22, 8215));
            if (json.opt(decodeKey(17, 22, 8215)) == JSONObject.NULL) {
                newsInfo.title = "";
            }
            newsInfo.content = json.optString(decodeKey(22, 29, 4424));
            if (json.opt(decodeKey(22, 29, 4424)) == JSONObject.NULL) {
                newsInfo.content = "";
            }
            // The list is reset even when the array is absent. After parsing, imageInfo is never
            // null, and it is empty when the key is missing or not an array.
            newsInfo.imageInfo = new ArrayList<>();
            JSONArray imageArray = json.optJSONArray(decodeKey(29, 38, 9604));
            int index;
            if (imageArray != null) {
                for (index = 0; index < imageArray.length(); index++) {
                    NewsInfo.ImageInfo imageInfo = new NewsInfo.ImageInfo();
                    // A non-object element gives null from optJSONObject, yet an ImageInfo is
                    // still created and added, so the list length always equals the array length.
                    // For example, a 3-element array yields 3 entries in the same order.
                    imageInfo.parseJson(imageArray.optJSONObject(index));
                    newsInfo.imageInfo.add(imageInfo);
                }
            }
            // Thumbnails follow the same reset-then-fill rule as images, using the i counter
            // declared at the top.
            newsInfo.thumbnailInfo = new ArrayList<>();
            JSONArray thumbnailArray = json.optJSONArray(decodeKey(38, 51, 2828));
            if (thumbnailArray != null) {
                while (i < thumbnailArray.length()) {
                    NewsInfo.ImageInfo thumbnailInfo = new NewsInfo.ImageInfo();
                    thumbnailInfo.parseJson(thumbnailArray.optJSONObject(i));
                    newsInfo.thumbnailInfo.add(thumbnailInfo);
                    i++;
                }
            }
            // Gets the same "null"-to-empty handling as title and content.
            newsInfo.templateUrl = json.optString(decodeKey(51, 62, 6946));
            if (json.opt(decodeKey(51, 62, 6946)) == JSONObject.NULL) {
                newsInfo.templateUrl = "";
            }
            // Read as a long with a 0 fallback; contentSourceType below is an int with a 0
            // fallback.
            newsInfo.publishTimestamp = json.optLong(decodeKey(62, 78, 4950));
            newsInfo.contentSourceType = json.optInt(decodeKey(78, 95, 58));
        }
    }

    @Override
    public JSONObject toJson(NewsInfo newsInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // authorInfo and the two lists are passed to JsonUtils.putValue as objects, and how they
        // are serialized is left to that helper.
        JsonUtils.putValue(json, decodeKey(95, 105, 2456), newsInfo.authorInfo);
        JsonUtils.putValue(json, decodeKey(105, 112, 9783), newsInfo.photoId);
        JsonUtils.putValue(json, decodeKey(112, 117, 1945), newsInfo.title);
        JsonUtils.putValue(json, decodeKey(117, 124, 4694), newsInfo.content);
        JsonUtils.putValue(json, decodeKey(124, 133, 291), newsInfo.imageInfo);
        JsonUtils.putValue(json, decodeKey(133, 146, 488), newsInfo.thumbnailInfo);
        JsonUtils.putValue(json, decodeKey(146, 157, 3653), newsInfo.templateUrl);
        JsonUtils.putValue(json, decodeKey(157, 173, 8413), newsInfo.publishTimestamp);
        JsonUtils.putValue(json, decodeKey(173, 190, 4825), newsInfo.contentSourceType);
        return json;
    }
}
