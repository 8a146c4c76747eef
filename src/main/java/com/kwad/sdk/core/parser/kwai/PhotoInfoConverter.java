/*
 * Builds a PhotoInfo from a JSONObject by delegating to eight nested section objects, and writes
 * those sections back out. parseJson creates each section fresh and lets it parse its own
 * sub-object, found under a key that decode rebuilds from the static table by XOR. toJson passes
 * each section to JsonUtils.putValue under keys from later slices. The section order is the same
 * in both directions.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoInfoConverter implements com.kwad.sdk.core.JsonParser<PhotoInfo> {
    /**
     * Encoded key characters: indices 0 to 79 hold the read keys, and 79 to 158 hold the write
     * keys.
     */
    private static short[] encodedStrings = {9990, 9989, 10007, 9985, 10029, 9994, 9986, 9995, 4936, 4951, 4954, 4955, 4945, 4983, 4944, 4952, 4945, 7103, 7091, 7082, 7097, 7086, 7061, 7090, 7098, 7091, 3243, 3263, 3262, 3234, 3237, 3256, 3203, 3236, 3244, 3237, 8077, 8072, 8087, 8068, 8104, 8079, 8071, 8078, 395, 394, 413, 410, 442, 399, 406, 396, 400, 411, 410, 1726, 1704, 1701, 1701, 1721, 1704, 1721, 1708, 1723, 1664, 1703, 1711, 1702, 4487, 4485, 4504, 4499, 4482, 4500, 4483, 4542, 4505, 4497, 4504, 1636, 1639, 1653, 1635, 1615, 1640, 1632, 1641, 9001, 9014, 9019, 9018, 9008, 8982, 9009, 9017, 9008, 7786, 7782, 7807, 7788, 7803, 7744, 7783, 7791, 7782, 1043, 1031, 1030, 1050, 1053, 1024, 1083, 1052, 1044, 1053, 4074, 4079, 4080, 4067, 4047, 4072, 4064, 4073, 769, 768, 791, 784, 816, 773, 796, 774, 794, 785, 784, 7337, 7359, 7346, 7346, 7342, 7359, 7342, 7355, 7340, 7319, 7344, 7352, 7345, 8778, 8776, 8789, 8798, 8783, 8793, 8782, 8819, 8788, 8796, 8789};

    /**
     * Each output character is the table entry at start plus i XORed with key. For example,
     * decode(0, 8, 10084) yields 8 characters.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int i = 0;
        while(i < end - start) {
            chars[i] = ((char)(PhotoInfoConverter.encodedStrings[start + i] ^ key));
            ++i;
        }

        return new String(chars);
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public void parseJson(PhotoInfo info, JSONObject json) {
        // With a null object the existing sections are kept, since nothing is replaced.
        if(json == null) {
            return;
        }

        // Every section is replaced with a new instance before parsing, so earlier section data is
        // dropped even when its key is absent. optJSONObject passes null for an absent or
        // non-object entry, and the section's own parseJson handles that.
        info.baseInfo = new PhotoInfo.BaseInfo();
        info.baseInfo.parseJson(json.optJSONObject(PhotoInfoConverter.decode(0, 8, 10084)));
        info.videoInfo = new PhotoInfo.VideoInfo();
        info.videoInfo.parseJson(json.optJSONObject(PhotoInfoConverter.decode(8, 17, 4926)));
        info.coverInfo = new PhotoInfo.CoverInfo();
        info.coverInfo.parseJson(json.optJSONObject(PhotoInfoConverter.decode(17, 26, 7132)));
        info.authorInfo = new PhotoInfo.AuthorInfo();
        info.authorInfo.parseJson(json.optJSONObject(PhotoInfoConverter.decode(26, 36, 3274)));
        // The live section uses LiveInfo from the live package rather than a type nested in
        // PhotoInfo.
        info.liveInfo = new LiveInfo();
        info.liveInfo.parseJson(json.optJSONObject(PhotoInfoConverter.decode(36, 44, 8161)));
        info.tubeEpisode = new PhotoInfo.TubeEpisode();
        info.tubeEpisode.parseJson(json.optJSONObject(PhotoInfoConverter.decode(44, 55, 511)));
        info.wallpaperInfo = new PhotoInfo.WallpaperInfo();
        info.wallpaperInfo.parseJson(json.optJSONObject(PhotoInfoConverter.decode(55, 68, 1737)));
        info.productInfo = new PhotoInfo.ProductInfo();
        info.productInfo.parseJson(json.optJSONObject(PhotoInfoConverter.decode(68, 79, 4599)));
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public JSONObject toJson(PhotoInfo info, JSONObject json) {
        // Reuses the caller's object when one is supplied and returns whichever object received
        // the sections.
        JSONObject result = json == null ? new JSONObject() : json;
        JsonUtils.putValue(result, PhotoInfoConverter.decode(79, 87, 1542), info.baseInfo);
        JsonUtils.putValue(result, PhotoInfoConverter.decode(87, 96, 9055), info.videoInfo);
        JsonUtils.putValue(result, PhotoInfoConverter.decode(96, 105, 7689), info.coverInfo);
        JsonUtils.putValue(result, PhotoInfoConverter.decode(105, 115, 1138), info.authorInfo);
        JsonUtils.putValue(result, PhotoInfoConverter.decode(115, 123, 3974), info.liveInfo);
        JsonUtils.putValue(result, PhotoInfoConverter.decode(123, 134, 885), info.tubeEpisode);
        JsonUtils.putValue(result, PhotoInfoConverter.decode(134, 147, 7390), info.wallpaperInfo);
        JsonUtils.putValue(result, PhotoInfoConverter.decode(147, 158, 8762), info.productInfo);
        return result;
    }
}
