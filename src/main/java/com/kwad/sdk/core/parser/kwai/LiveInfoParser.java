/*
 * Fills a LiveInfo from a JSON object and writes it back: ten string fields, one int, two nested
 * objects and two lists of nested items. Nested parts go to the parseJson of LiveInfo.User,
 * LiveInfo.CoverUrlCdn, LiveInfo.CoverThumbnailUrl and LiveInfo.LiveStreamPlayCDNNode, so parsing
 * one LiveInfo walks its whole tree. Every key is decoded from encodedStrings at call time: parse
 * keys come from indices below 162 and write keys from 162 upward. toJson hands the nested objects
 * and lists to JsonUtils.putValue as they are.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveInfoParser implements JsonParser<LiveInfo> {
    /**
     * Holds 324 entries. Indices 0–161 feed the parse-side keys and 162–323 the write-side keys,
     * both consumed in field order.
     */
    private static short[] encodedStrings = {1730, 1735, 1752, 1735, 1728, 1737, 1762, 1735, 1728, 1733, 211, 200, 197,
            206, 206, 207, 206, 199, 202, 201, 193, 236, 207, 199, 4726, 4733, 4730, 4717, 4724, 4729, 4691, 4719, 4729,
            4721, 4692, 4721, 4726, 4723, 3946, 3951, 3944, 3949, 3909, 3945, 3938, 3939, 9754, 9759, 9728, 9747, 9765,
            9730, 9732, 9747, 9751, 9755, 9791, 9746, 331, 342, 331, 339, 346, 6430, 6418, 6411, 6424, 6415, 6440, 6415,
            6417, 8563, 8565, 8547, 8564, 6566, 6570, 6579, 6560, 6583, 6544, 6583, 6569, 6534, 6561, 6571, 1841, 1837,
            1824, 1848, 1800, 1839, 1831, 1838, 2499, 2519, 2502, 2507, 2503, 2508, 2497, 2503, 2529, 2509, 2519, 2508,
            2518, 8760, 8762, 8747, 8751, 8754, 8756, 8757, 1275, 1271, 1262, 1277, 1258, 1223, 1260, 1264, 1261, 1269,
            1274, 1270, 1273, 1265, 1268, 1223, 1261, 1258, 1268, 1259, 6103, 6090, 6082, 6125, 6086, 6099, 6101, 1219,
            1222, 1241, 1226, 1276, 1243, 1245, 1226, 1230, 1218, 1279, 1219, 1230, 1238, 1260, 1227, 1217, 1251, 1222,
            1244, 1243, 5692, 5689, 5670, 5689, 5694, 5687, 5660, 5689, 5694, 5691, 9252, 9279, 9266, 9273, 9273, 9272,
            9273, 9264, 9277, 9278, 9270, 9243, 9272, 9264, 5189, 5198, 5193, 5214, 5191, 5194, 5216, 5212, 5194, 5186,
            5223, 5186, 5189, 5184, 818, 823, 816, 821, 797, 817, 826, 827, 9181, 9176, 9159, 9172, 9186, 9157, 9155,
            9172, 9168, 9180, 9208, 9173, 8309, 8296, 8309, 8301, 8292, 4265, 4261, 4284, 4271, 4280, 4255, 4280, 4262,
            2467, 2469, 2483, 2468, 8795, 8791, 8782, 8797, 8778, 8813, 8778, 8788, 8827, 8796, 8790, 2938, 2918, 2923,
            2931, 2883, 2916, 2924, 2917, 2729, 2749, 2732, 2721, 2733, 2726, 2731, 2733, 2699, 2727, 2749, 2726, 2748,
            5257, 5259, 5274, 5278, 5251, 5253, 5252, 6107, 6103, 6094, 6109, 6090, 6119, 6092, 6096, 6093, 6101, 6106,
            6102, 6105, 6097, 6100, 6119, 6093, 6090, 6100, 6091, 7602, 7599, 7591, 7560, 7587, 7606, 7600, 7047, 7042,
            7069, 7054, 7096, 7071, 7065, 7054, 7050, 7046, 7099, 7047, 7050, 7058, 7080, 7055, 7045, 7079, 7042, 7064,
            7071};

    // Rebuilds the string stored XOR-masked with key in encodedStrings[start, end).
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(LiveInfo liveInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // Each string field follows the same pattern. The key is decoded once and read with
        // optString, which gives an empty string when absent. A JSON null, which optString would
        // render as text, is then replaced with an empty string.
        String livingLinkKey = decode(0, 10, 1710);
        liveInfo.livingLink = json.optString(livingLinkKey);
        if (json.opt(livingLinkKey) == JSONObject.NULL) {
            liveInfo.livingLink = "";
        }
        String shennongjiaLogKey = decode(10, 24, 160);
        liveInfo.shennongjiaLog = json.optString(shennongjiaLogKey);
        if (json.opt(shennongjiaLogKey) == JSONObject.NULL) {
            liveInfo.shennongjiaLog = "";
        }
        String nebulaKwaiLinkKey = decode(24, 38, 4632);
        liveInfo.nebulaKwaiLink = json.optString(nebulaKwaiLinkKey);
        if (json.opt(nebulaKwaiLinkKey) == JSONObject.NULL) {
            liveInfo.nebulaKwaiLink = "";
        }
        String linkCodeKey = decode(38, 46, 3846);
        liveInfo.linkCode = json.optString(linkCodeKey);
        if (json.opt(linkCodeKey) == JSONObject.NULL) {
            liveInfo.linkCode = "";
        }
        String liveStreamIdKey = decode(46, 58, 9846);
        liveInfo.liveStreamId = json.optString(liveStreamIdKey);
        if (json.opt(liveStreamIdKey) == JSONObject.NULL) {
            liveInfo.liveStreamId = "";
        }
        String titleKey = decode(58, 63, 319);
        liveInfo.title = json.optString(titleKey);
        if (json.opt(titleKey) == JSONObject.NULL) {
            liveInfo.title = "";
        }
        String coverUrlKey = decode(63, 71, 6525);
        liveInfo.coverUrl = json.optString(coverUrlKey);
        if (json.opt(coverUrlKey) == JSONObject.NULL) {
            liveInfo.coverUrl = "";
        }
        // User and CoverUrlCdn are always replaced with new instances. When the nested object is
        // missing, optJSONObject hands null to the child parser.
        liveInfo.user = new LiveInfo.User();
        liveInfo.user.parseJson(json.optJSONObject(decode(71, 75, 8454)));
        liveInfo.coverUrlCdn = new LiveInfo.CoverUrlCdn();
        liveInfo.coverUrlCdn.parseJson(json.optJSONObject(decode(75, 86, 6597)));
        String playInfoKey = decode(86, 94, 1857);
        liveInfo.playInfo = json.optString(playInfoKey);
        if (json.opt(playInfoKey) == JSONObject.NULL) {
            liveInfo.playInfo = "";
        }
        // audienceCount has no explicit default, so an absent or non-numeric value gives 0.
        liveInfo.audienceCount = json.optInt(decode(94, 107, 2466));
        String captionKey = decode(107, 114, 8795);
        liveInfo.caption = json.optString(captionKey);
        if (json.opt(captionKey) == JSONObject.NULL) {
            liveInfo.caption = "";
        }
        // The list is reset before the array is read. A missing array therefore leaves an empty
        // list, not the previous contents or null.
        liveInfo.cover_thumbnail_urls = new ArrayList();
        JSONArray coverThumbnailUrlArray = json.optJSONArray(decode(114, 134, 1176));
        if (coverThumbnailUrlArray != null) {
            // One item is added per array slot. A slot that is not an object gives null from
            // optJSONObject, yet a fresh CoverThumbnailUrl is still built and appended, so the
            // list length matches the array length.
            for (int i = 0; i < coverThumbnailUrlArray.length(); i++) {
                LiveInfo.CoverThumbnailUrl coverThumbnailUrl = new LiveInfo.CoverThumbnailUrl();
                coverThumbnailUrl.parseJson(coverThumbnailUrlArray.optJSONObject(i));
                liveInfo.cover_thumbnail_urls.add(coverThumbnailUrl);
            }
        }
        String expTagKey = decode(134, 141, 6066);
        liveInfo.exp_tag = json.optString(expTagKey);
        if (json.opt(expTagKey) == JSONObject.NULL) {
            liveInfo.exp_tag = "";
        }
        // Follows the same reset-then-fill rule as the thumbnail list. An absent array gives an
        // empty list, and each slot, object or not, yields one LiveStreamPlayCDNNode.
        liveInfo.liveStreamPlayCdnList = new ArrayList();
        JSONArray cdnNodeArray = json.optJSONArray(decode(141, 162, 1199));
        if (cdnNodeArray != null) {
            for (int i = 0; i < cdnNodeArray.length(); i++) {
                LiveInfo.LiveStreamPlayCDNNode liveStreamPlayCDNNode = new LiveInfo.LiveStreamPlayCDNNode();
                liveStreamPlayCDNNode.parseJson(cdnNodeArray.optJSONObject(i));
                liveInfo.liveStreamPlayCdnList.add(liveStreamPlayCDNNode);
            }
        }
    }

    @Override
    public JSONObject toJson(LiveInfo liveInfo, JSONObject json) {
        // The caller's object is reused when given and returned in either case. Fields are written
        // in the same order they are parsed.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(162, 172, 5712), liveInfo.livingLink);
        JsonUtils.putValue(json, decode(172, 186, 9303), liveInfo.shennongjiaLog);
        JsonUtils.putValue(json, decode(186, 200, 5163), liveInfo.nebulaKwaiLink);
        JsonUtils.putValue(json, decode(200, 208, 862), liveInfo.linkCode);
        JsonUtils.putValue(json, decode(208, 220, 9137), liveInfo.liveStreamId);
        JsonUtils.putValue(json, decode(220, 225, 8193), liveInfo.title);
        JsonUtils.putValue(json, decode(225, 233, 4298), liveInfo.coverUrl);
        JsonUtils.putValue(json, decode(233, 237, 2518), liveInfo.user);
        JsonUtils.putValue(json, decode(237, 248, 8760), liveInfo.coverUrlCdn);
        JsonUtils.putValue(json, decode(248, 256, 2826), liveInfo.playInfo);
        JsonUtils.putValue(json, decode(256, 269, 2760), liveInfo.audienceCount);
        JsonUtils.putValue(json, decode(269, 276, 5354), liveInfo.caption);
        // The lists go to JsonUtils.putValue as whole collections, and that call decides how their
        // items are encoded.
        JsonUtils.putValue(json, decode(276, 296, 6072), liveInfo.cover_thumbnail_urls);
        JsonUtils.putValue(json, decode(296, 303, 7639), liveInfo.exp_tag);
        JsonUtils.putValue(json, decode(303, 324, 7147), liveInfo.liveStreamPlayCdnList);
        return json;
    }
}
