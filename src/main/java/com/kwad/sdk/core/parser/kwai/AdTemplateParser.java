/*
 * Converts between an AdTemplate and a JSONObject in both directions: parseJson copies 34 scalar,
 * string, list and nested-object fields from the JSON into the template, and toJson writes those
 * same 34 fields back out. Every JSON key is built at runtime by decode, which XORs a slice of the
 * static encodedChars table with a per-call key. Nested models such as PhotoInfo, LiveInfo and
 * PageInfo run their own parseJson; this class only creates them and hands each its sub-object.
 * The two methods share nothing but the static table, so they can be called in any order.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.AggregatePageEntranceInfo;
import com.kwad.sdk.core.response.model.NewsInfo;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.PhotoAd;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.PreloadData;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance state, so one instance can serve any number of templates.
 */
public class AdTemplateParser implements JsonParser<AdTemplate> {
    /**
     * Holds every key used by both methods, plus the default text at indices 271–272; parseJson
     * reads indices 0–416 and toJson reads 417–831, and each key occupies one contiguous slice.
     */
    private static short[] encodedChars = new short[]{8764, 8734, 8739, 8760, 8758, 8760, 8767, 8731, 8706, 8741, 8739, 8760, 8767, 8758, 2929, 2926, 2930, 2888, 2917, 9858, 9871, 9862, 9875, 8159, 8147, 8146, 8136, 8153, 8146, 8136, 8168, 8133, 8140, 8153, 1588, 1585, 1564, 1595, 1587, 1594, 2, 26, 29, 6, 29, 59, 28, 20, 29, 6053, 6077, 6074, 6049, 6074, 6036, 6065, 7114, 7105, 7123, 7127, 7149, 7114, 7106, 7115, 3815, 3809, 3809, 3828, 3811, 3809, 3815, 3826, 3811, 3798, 3815, 3809, 3811, 3779, 3816, 3826, 3828, 3815, 3816, 3813, 3811, 3791, 3816, 3808, 3817, 7949, 7942, 7942, 7943, 7979, 7946, 7943, 7942, 8173, 8169, 8180, 8133, 8160, 8129, 8188, 8176, 8182, 8165, 1305, 1308, 1283, 1296, 1340, 1307, 1299, 1306, 7460, 7460, 7483, 7457, 7468, 7599, 7563, 7601, 7556, 7600, 7597, 7599, 7553, 7597, 7596, 7606, 7591, 7596, 7606, 645, 671, 680, 670, 653, 667, 685, 648, 676, 653, 671, 672, 643, 643, 647, 7073, 7100, 7088, 7094, 7077, 675, 667, 672, 679, 703, 699, 683, 647, 682, 647, 680, 643, 654, 687, 649, 666, 647, 4681, 4709, 4672, 4727, 4679, 4673, 4682, 4673, 2924, 2939, 2943, 2930, 2893, 2934, 2929, 2921, 2890, 2919, 2926, 2939, 4013, 3977, 4014, 4009, 4020, 3990, 4015, 4009, 4003, 4005, 3987, 4020, 4001, 4020, 4021, 4019, 1377, 1372, 1406, 1385, 1376, 1379, 1389, 1384, 1352, 1389, 1400, 1389, 5916, 5948, 5908, 5909, 5912, 5904, 5921, 5917, 5904, 5896, 5908, 5891, 5925, 5896, 5889, 5908, 4186, 4222, 4164, 4195, 4162, 4181, 4178, 4210, 4167, 4190, 4164, 4184, 4179, 4178, 4219, 4190, 4164, 4163, 906, 945, 910, 899, 898, 904, 951, 907, 902, 926, 898, 917, 948, 915, 902, 915, 914, 916, 9157, 9177, 1288, 1322, 1296, 1297, 1318, 1289, 1292, 1286, 1294, 1329, 1292, 1288, 1280, 1333, 1284, 1303, 1284, 1288, 9008, 8971, 9012, 9006, 9012, 9023, 9009, 9016, 8969, 9012, 9008, 9016, 8973, 9020, 9007, 9020, 9008, 7241, 7277, 7255, 7272, 7233, 7234, 7248, 7287, 7240, 7245, 7252, 7287, 7248, 7237, 7248, 7249, 7255, 3777, 3836, 3780, 3779, 3800, 3779, 3838, 3785, 3807, 3804, 3779, 3778, 3807, 3785, 3832, 3797, 3804, 3785, 9753, 9764, 9749, 9747, 9745, 9789, 9754, 9746, 9755, 6141, 6080, 6131, 6117, 6114, 6115, 6143, 6114, 413, 440, 401, 387, 437, 414, 388, 386, 393, 433, 404, 435, 412, 409, 403, 411, 7278, 7242, 7280, 7245, 7276, 7287, 7245, 7270, 7270, 7271, 7234, 7285, 7266, 7287, 7266, 7281, 7236, 7286, 7274, 7271, 7270, 7281, 671, 672, 663, 645, 659, 640, 662, 676, 663, 640, 667, 660, 651, 689, 659, 670, 670, 663, 662, 4012, 3982, 4019, 4008, 4006, 4008, 4015, 3979, 3986, 4021, 4019, 4008, 4015, 4006, 933, 954, 934, 924, 945, 3529, 3524, 3533, 3544, 7695, 7683, 7682, 7704, 7689, 7682, 7704, 7736, 7701, 7708, 7689, 9045, 9040, 9085, 9050, 9042, 9051, 5642, 5650, 5653, 5646, 5653, 5683, 5652, 5660, 5653, 8147, 8139, 8140, 8151, 8140, 8162, 8135, 4376, 4371, 4353, 4357, 4415, 4376, 4368, 4377, 7804, 7802, 7802, 7791, 7800, 7802, 7804, 7785, 7800, 7757, 7804, 7802, 7800, 7768, 7795, 7785, 7791, 7804, 7795, 7806, 7800, 7764, 7795, 7803, 7794, 3536, 3547, 3547, 3546, 3574, 3543, 3546, 3547, 8127, 8123, 8102, 8087, 8114, 8083, 8110, 8098, 8100, 8119, 9287, 9282, 9309, 9294, 9314, 9285, 9293, 9284, 4298, 4298, 4309, 4303, 4290, 7886, 7914, 7888, 7909, 7889, 7884, 7886, 7904, 7884, 7885, 7895, 7878, 7885, 7895, 8215, 8205, 8250, 8204, 8223, 8201, 8255, 8218, 8246, 8223, 8205, 8242, 8209, 8209, 8213, 2786, 2815, 2803, 2805, 2790, 7747, 7803, 7744, 7751, 7775, 7771, 7755, 7783, 7754, 6829, 6786, 6825, 6820, 6789, 6819, 6832, 6829, 5764, 5800, 5773, 5818, 5770, 5772, 5767, 5772, 7338, 7357, 7353, 7348, 7307, 7344, 7351, 7343, 7308, 7329, 7336, 7357, 8381, 8345, 8382, 8377, 8356, 8326, 8383, 8377, 8371, 8373, 8323, 8356, 8369, 8356, 8357, 8355, 5508, 5561, 5531, 5516, 5509, 5510, 5512, 5517, 5549, 5512, 5533, 5512, 3759, 3727, 3751, 3750, 3755, 3747, 3730, 3758, 3747, 3771, 3751, 3760, 3734, 3771, 3762, 3751, 3686, 3650, 3704, 3679, 3710, 3689, 3694, 3662, 3707, 3682, 3704, 3684, 3695, 3694, 3655, 3682, 3704, 3711, 5865, 5842, 5869, 5856, 5857, 5867, 5844, 5864, 5861, 5885, 5857, 5878, 5847, 5872, 5861, 5872, 5873, 5879, 1930, 1960, 1938, 1939, 1956, 1931, 1934, 1924, 1932, 1971, 1934, 1930, 1922, 1975, 1926, 1941, 1926, 1930, 625, 586, 629, 623, 629, 638, 624, 633, 584, 629, 625, 633, 588, 637, 622, 637, 625, 8037, 8001, 8059, 8004, 8045, 8046, 8060, 8027, 8036, 8033, 8056, 8027, 8060, 8041, 8060, 8061, 8059, 5137, 5164, 5140, 5139, 5128, 5139, 5166, 5145, 5135, 5132, 5139, 5138, 5135, 5145, 5160, 5125, 5132, 5145, 8577, 8636, 8589, 8587, 8585, 8613, 8578, 8586, 8579, 155, 166, 149, 131, 132, 133, 153, 132, 8607, 8634, 8595, 8577, 8631, 8604, 8582, 8576, 8587, 8627, 8598, 8625, 8606, 8603, 8593, 8601, 5676, 5640, 5682, 5647, 5678, 5685, 5647, 5668, 5668, 5669, 5632, 5687, 5664, 5685, 5664, 5683, 5638, 5684, 5672, 5669, 5668, 5683, 7694, 7729, 7686, 7700, 7682, 7697, 7687, 7733, 7686, 7697, 7690, 7685, 7706, 7712, 7682, 7695, 7695, 7686, 7687};

    // XOR-decodes the slice [offset, size) of encodedChars with the given key
    private static String decode(int offset, int size, int key) {
        // The second argument is an exclusive end index, not a length: decode(14, 19, 2817) builds
        // a 5-character string from indices 14 through 18. Equal arguments give an empty string,
        // and an end below the start throws NegativeArraySizeException.
        char[] result = new char[size - offset];
        for (int i = 0; i < size - offset; i++) {
            // Each short is XORed with the same key and narrowed to a 16-bit char. Inserting or
            // removing a table entry would shift every later slice, so the offsets and keys at all
            // call sites depend on the table staying as it is.
            result[i] = (char) (encodedChars[offset + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Overwrites the template's fields in place. Absent keys get the opt defaults (0, false, empty
     * text) rather than keeping old values, and the ad list and every nested object are replaced
     * with fresh instances, so a second call on the same template discards the results of the
     * first.
     */
    @Override
    public void parseJson(AdTemplate adTemplate, JSONObject jsonObject) {
        // A null jsonObject leaves every field of adTemplate as it was; nothing is reset.
        if (jsonObject != null) {
            adTemplate.mOriginJString = jsonObject.optString(decode(0, 14, 8785));
            // On Android, optString returns the text "null" for an explicit JSON null. This check
            // replaces that with "", and each later string field repeats the same pattern.
            if (jsonObject.opt(decode(0, 14, 8785)) == JSONObject.NULL) {
                adTemplate.mOriginJString = "";
            }
            // optLong and optInt fall back to 0 when the key is missing or the value cannot be
            // coerced to a number, so a stored 0 cannot be told apart from an absent field.
            adTemplate.posId = jsonObject.optLong(decode(14, 19, 2817));
            adTemplate.type = jsonObject.optInt(decode(19, 23, 9974));
            adTemplate.contentType = jsonObject.optInt(decode(23, 34, 8124));
            // The list is created before the array is looked up, so a missing or non-array value
            // yields an empty list and never null.
            adTemplate.adInfoList = new ArrayList<>();
            JSONArray optJSONArray = jsonObject.optJSONArray(decode(34, 40, 1621));
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    AdInfo adInfo = new AdInfo();
                    // One AdInfo is added per index, in array order, even for entries that are not
                    // JSON objects; optJSONObject returns null for those, and that null is passed
                    // on.
                    adInfo.parseJson(optJSONArray.optJSONObject(i));
                    adTemplate.adInfoList.add(adInfo);
                }
            }
            // Each nested model is created whether or not its key is present, and is then handed a
            // sub-object that is null when the key is absent or not an object. These fields are
            // therefore never null after a parse, and how null input is handled is left to each
            // model's own parseJson.
            adTemplate.photoInfo = new PhotoInfo();
            adTemplate.photoInfo.parseJson(jsonObject.optJSONObject(decode(40, 49, 114)));
            adTemplate.photoAd = new PhotoAd();
            adTemplate.photoAd.parseJson(jsonObject.optJSONObject(decode(49, 56, 6101)));
            adTemplate.newsInfo = new NewsInfo();
            adTemplate.newsInfo.parseJson(jsonObject.optJSONObject(decode(56, 64, 7076)));
            adTemplate.aggregatePageEntranceInfo = new AggregatePageEntranceInfo();
            adTemplate.aggregatePageEntranceInfo.parseJson(jsonObject.optJSONObject(decode(64, 89, 3718)));
            // optBoolean yields false when the key is missing or the value is neither a boolean
            // nor boolean text.
            adTemplate.needHide = jsonObject.optBoolean(decode(89, 97, 8035));
            adTemplate.impAdExtra = jsonObject.optString(decode(97, 107, 8068));
            if (jsonObject.opt(decode(97, 107, 8068)) == JSONObject.NULL) {
                adTemplate.impAdExtra = "";
            }
            adTemplate.mLiveInfo = new LiveInfo();
            adTemplate.mLiveInfo.parseJson(jsonObject.optJSONObject(decode(107, 115, 1397)));
            adTemplate.llsid = jsonObject.optLong(decode(115, 120, 7496));
            adTemplate.mIsFromContent = jsonObject.optBoolean(decode(120, 134, 7618));
            adTemplate.isDrawAdHasLook = jsonObject.optBoolean(decode(134, 149, 748));
            adTemplate.extra = jsonObject.optString(decode(149, 154, 7108));
            if (jsonObject.opt(decode(149, 154, 7108)) == JSONObject.NULL) {
                adTemplate.extra = "";
            }
            adTemplate.mUniqueId = jsonObject.optString(decode(154, 163, 718));
            if (jsonObject.opt(decode(154, 163, 718)) == JSONObject.NULL) {
                adTemplate.mUniqueId = "";
            }
            adTemplate.mBidEcpm = jsonObject.optInt(decode(163, 171, 746));
            adTemplate.mAdScene = new SceneImpl();
            adTemplate.mAdScene.parseJson(jsonObject.optJSONObject(decode(171, 179, 4644)));
            adTemplate.realShowType = jsonObject.optInt(decode(179, 191, 2846));
            adTemplate.mInitVoiceStatus = jsonObject.optInt(decode(191, 207, 4032));
            adTemplate.mPreloadData = new PreloadData();
            adTemplate.mPreloadData.parseJson(jsonObject.optJSONObject(decode(207, 219, 1292)));
            adTemplate.mMediaPlayerType = jsonObject.optInt(decode(219, 235, 6001));
            adTemplate.mIsTubeEpisodeList = jsonObject.optBoolean(decode(235, 253, 4151));
            adTemplate.mVideoPlayerStatus = new VideoPlayerStatus();
            adTemplate.mVideoPlayerStatus.parseJson(jsonObject.optJSONObject(decode(253, 271, 999)));
            // The fallback for this optLong is not a literal: it is the decoded slice at 271–273
            // parsed by the Long(String) constructor. If that slice ever held non-numeric text,
            // every parse would throw NumberFormatException here.
            long longValue = new Long(decode(271, 273, 9192)).longValue();
            adTemplate.mOutClickTimeParam = jsonObject.optLong(decode(273, 291, 1381), longValue);
            // The same fallback is parsed again for the visible-time field, so both time
            // parameters share one default.
            longValue = new Long(decode(271, 273, 9192)).longValue();
            adTemplate.mVisibleTimeParam = jsonObject.optLong(decode(291, 308, 9053), longValue);
            adTemplate.mIsLeftSlipStatus = jsonObject.optInt(decode(308, 325, 7204));
            adTemplate.mPhotoResponseType = jsonObject.optInt(decode(325, 343, 3756));
            adTemplate.mPageInfo = new PageInfo();
            adTemplate.mPageInfo.parseJson(jsonObject.optJSONObject(decode(343, 352, 9844)));
            adTemplate.mPcursor = jsonObject.optString(decode(352, 360, 6032));
            if (jsonObject.opt(decode(352, 360, 6032)) == JSONObject.NULL) {
                adTemplate.mPcursor = "";
            }
            adTemplate.mHasEntryAdClick = jsonObject.optBoolean(decode(360, 376, 496));
            adTemplate.mIsNotNeedAvatarGuider = jsonObject.optBoolean(decode(376, 398, 7171));
            adTemplate.mRewardVerifyCalled = jsonObject.optBoolean(decode(398, 417, 754));
        }
    }

    /**
     * Writes each template field under its key and returns the target object; how nested models,
     * the list and null values are encoded is up to JsonUtils.put.
     */
    @Override
    public JSONObject toJson(AdTemplate adTemplate, JSONObject jsonObject) {
        // A null target gets a fresh JSONObject; a non-null one is filled in place, so the
        // caller's object is changed.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // These keys come from their own slices and XOR keys in the second half of the table
        // rather than reusing parseJson's decode calls. A key changed on one side must also be
        // changed on the other to keep parse and output in step.
        JsonUtils.put(jsonObject, decode(417, 431, 4033), adTemplate.mOriginJString);
        JsonUtils.put(jsonObject, decode(431, 436, 981), adTemplate.posId);
        JsonUtils.put(jsonObject, decode(436, 440, 3517), adTemplate.type);
        JsonUtils.put(jsonObject, decode(440, 451, 7788), adTemplate.contentType);
        // The whole list is passed in one call; after any parseJson it is a list and never null.
        JsonUtils.put(jsonObject, decode(451, 457, 9012), adTemplate.adInfoList);
        JsonUtils.put(jsonObject, decode(457, 466, 5754), adTemplate.photoInfo);
        JsonUtils.put(jsonObject, decode(466, 473, 8099), adTemplate.photoAd);
        JsonUtils.put(jsonObject, decode(473, 481, 4470), adTemplate.newsInfo);
        JsonUtils.put(jsonObject, decode(481, 506, 7709), adTemplate.aggregatePageEntranceInfo);
        JsonUtils.put(jsonObject, decode(506, 514, 3518), adTemplate.needHide);
        JsonUtils.put(jsonObject, decode(514, 524, 8150), adTemplate.impAdExtra);
        JsonUtils.put(jsonObject, decode(524, 532, 9259), adTemplate.mLiveInfo);
        JsonUtils.put(jsonObject, decode(532, 537, 4262), adTemplate.llsid);
        JsonUtils.put(jsonObject, decode(537, 551, 7843), adTemplate.mIsFromContent);
        JsonUtils.put(jsonObject, decode(551, 566, 8318), adTemplate.isDrawAdHasLook);
        JsonUtils.put(jsonObject, decode(566, 571, 2695), adTemplate.extra);
        JsonUtils.put(jsonObject, decode(571, 580, 7726), adTemplate.mUniqueId);
        JsonUtils.put(jsonObject, decode(580, 588, 6848), adTemplate.mBidEcpm);
        JsonUtils.put(jsonObject, decode(588, 596, 5865), adTemplate.mAdScene);
        JsonUtils.put(jsonObject, decode(596, 608, 7384), adTemplate.realShowType);
        JsonUtils.put(jsonObject, decode(608, 624, 8400), adTemplate.mInitVoiceStatus);
        JsonUtils.put(jsonObject, decode(624, 636, 5609), adTemplate.mPreloadData);
        JsonUtils.put(jsonObject, decode(636, 652, 3778), adTemplate.mMediaPlayerType);
        JsonUtils.put(jsonObject, decode(652, 670, 3595), adTemplate.mIsTubeEpisodeList);
        JsonUtils.put(jsonObject, decode(670, 688, 5764), adTemplate.mVideoPlayerStatus);
        JsonUtils.put(jsonObject, decode(688, 706, 2023), adTemplate.mOutClickTimeParam);
        JsonUtils.put(jsonObject, decode(706, 723, 540), adTemplate.mVisibleTimeParam);
        JsonUtils.put(jsonObject, decode(723, 740, 7944), adTemplate.mIsLeftSlipStatus);
        JsonUtils.put(jsonObject, decode(740, 758, 5244), adTemplate.mPhotoResponseType);
        JsonUtils.put(jsonObject, decode(758, 767, 8684), adTemplate.mPageInfo);
        JsonUtils.put(jsonObject, decode(767, 775, 246), adTemplate.mPcursor);
        JsonUtils.put(jsonObject, decode(775, 791, 8690), adTemplate.mHasEntryAdClick);
        JsonUtils.put(jsonObject, decode(791, 813, 5697), adTemplate.mIsNotNeedAvatarGuider);
        JsonUtils.put(jsonObject, decode(813, 832, 7779), adTemplate.mRewardVerifyCalled);
        // When the caller supplied an object, that same object is returned, so further fields can
        // be added to it.
        return jsonObject;
    }
}
