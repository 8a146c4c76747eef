/*
 * Copies an advertiser profile between a JSONObject and an AdvertiserInfo, in both directions. It
 * handles one long, one boolean, one int and seven string fields. Every key name is decoded from
 * the encodedChars table: indices 0 to 96 serve fromJson and 97 to 193 serve toJson. The methods
 * are independent and share only that read-only table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdvertiserInfoParser implements JsonParser<AdInfo.AdvertiserInfo> {
    /**
     * Each key is a run of entries that decodeString XORs with a per-call key; the runs are laid
     * out back to back in the same order as the fields are read and written.
     */
    private static short[] encodedChars = {5691, 5693, 5675, 5692, 5639, 5674, 4208, 4214, 4192, 4215, 4171, 4196, 4200, 4192, 3778, 3793, 3783, 3813, 3779, 3797, 3778, 3838, 3793, 3805, 3797, 515, 517, 531, 516, 561, 531, 536, 530, 531, 516, 6788, 6811, 6790, 6784, 6790, 6805, 6813, 6784, 6817, 6790, 6808, 6419, 6422, 6451, 6407, 6406, 6426, 6429, 6400, 6438, 6423, 6410, 6406, 8316, 8296, 8297, 8309, 8306, 8303, 8276, 8318, 8306, 8307, 8282, 8296, 8308, 8313, 8312, 1759, 1733, 1776, 1753, 1754, 1754, 1753, 1729, 1747, 1746, 2661, 2658, 2669, 2672, 2624, 2668, 2678, 2669, 2679, 695, 679, 700, 688, 691, 8749, 8747, 8765, 8746, 8721, 8764, 8708, 8706, 8724, 8707, 8767, 8720, 8732, 8724, 7596, 7615, 7593, 7563, 7597, 7611, 7596, 7568, 7615, 7603, 7611, 7489, 7495, 7505, 7494, 7539, 7505, 7514, 7504, 7505, 7494, 4841, 4854, 4843, 4845, 4843, 4856, 4848, 4845, 4812, 4843, 4853, 6026, 6031, 6058, 6046, 6047, 6019, 6020, 6041, 6079, 6030, 6035, 6047, 9117, 9097, 9096, 9108, 9107, 9102, 9141, 9119, 9107, 9106, 9147, 9097, 9109, 9112, 9113, 5626, 5600, 5589, 5628, 5631, 5631, 5628, 5604, 5622, 5623, 3057, 3062, 3065, 3044, 3028, 3064, 3042, 3065, 3043, 6320, 6304, 6331, 6327, 6324};

    // Decodes encodedChars[start, end) by XOR with the given key.
    private static String decodeString(int start, int end, int key) {
        // Precondition: 0 <= start <= end <= table length, otherwise array creation or indexing
        // throws.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            // The int result of the XOR is narrowed to char, which keeps only its low 16 bits.
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(AdInfo.AdvertiserInfo advertiserInfo, JSONObject json) {
        // With a null object no field is touched, so the profile keeps whatever values it already
        // had.
        if (json != null) {
            // optLong returns 0 for a missing or non-numeric value, so an absent id reads as 0.
            advertiserInfo.userId = json.optLong(decodeString(0, 6, 5710));
            String userNameKey = decodeString(6, 14, 4101);
            advertiserInfo.userName = json.optString(userNameKey);
            // optString renders a JSON null as text, so this reference check against
            // JSONObject.NULL turns that case back into an empty string. The same pattern follows
            // for every string field.
            if (json.opt(userNameKey) == JSONObject.NULL) {
                advertiserInfo.userName = "";
            }
            String rawUserNameKey = decodeString(14, 25, 3760);
            advertiserInfo.rawUserName = json.optString(rawUserNameKey);
            if (json.opt(rawUserNameKey) == JSONObject.NULL) {
                advertiserInfo.rawUserName = "";
            }
            String userGenderKey = decodeString(25, 35, 630);
            advertiserInfo.userGender = json.optString(userGenderKey);
            if (json.opt(userGenderKey) == JSONObject.NULL) {
                advertiserInfo.userGender = "";
            }
            String portraitUrlKey = decodeString(35, 46, 6900);
            advertiserInfo.portraitUrl = json.optString(portraitUrlKey);
            if (json.opt(portraitUrlKey) == JSONObject.NULL) {
                advertiserInfo.portraitUrl = "";
            }
            String adAuthorTextKey = decodeString(46, 58, 6514);
            advertiserInfo.adAuthorText = json.optString(adAuthorTextKey);
            if (json.opt(adAuthorTextKey) == JSONObject.NULL) {
                advertiserInfo.adAuthorText = "";
            }
            String authorIconGuideKey = decodeString(58, 73, 8221);
            advertiserInfo.authorIconGuide = json.optString(authorIconGuideKey);
            if (json.opt(authorIconGuideKey) == JSONObject.NULL) {
                advertiserInfo.authorIconGuide = "";
            }
            // optBoolean returns false when the key is absent or the value is not a boolean or a
            // recognised boolean string.
            advertiserInfo.isFollowed = json.optBoolean(decodeString(73, 83, 1718));
            // optInt returns 0 when the key is absent, so a missing count cannot be told apart
            // from a real zero.
            advertiserInfo.fansCount = json.optInt(decodeString(83, 92, 2563));
            String briefKey = decodeString(92, 97, 725);
            // brief is the last field read; its key is the final run of the fromJson half of the
            // table, indices 92 to 96.
            advertiserInfo.brief = json.optString(briefKey);
            if (json.opt(briefKey) == JSONObject.NULL) {
                advertiserInfo.brief = "";
            }
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdvertiserInfo advertiserInfo, JSONObject json) {
        // Creates the target when none is passed, so callers can either merge into an existing
        // object or get a new one.
        if (json == null) {
            json = new JSONObject();
        }
        long userId = advertiserInfo.userId;
        // Alias of json; both names refer to the single object that collects all ten entries and
        // is returned.
        JSONObject result = json;
        JsonUtils.put(json, decodeString(97, 103, 8792), userId);
        JsonUtils.put(result, decodeString(103, 111, 8817), advertiserInfo.userName);
        JsonUtils.put(result, decodeString(111, 122, 7646), advertiserInfo.rawUserName);
        JsonUtils.put(result, decodeString(122, 132, 7476), advertiserInfo.userGender);
        JsonUtils.put(result, decodeString(132, 143, 4761), advertiserInfo.portraitUrl);
        JsonUtils.put(result, decodeString(143, 155, 6123), advertiserInfo.adAuthorText);
        JsonUtils.put(result, decodeString(155, 170, 9212), advertiserInfo.authorIconGuide);
        // isFollowed and fansCount are passed as a primitive boolean and int, so the JsonUtils.put
        // overloads for those types are chosen.
        JsonUtils.put(result, decodeString(170, 180, 5523), advertiserInfo.isFollowed);
        JsonUtils.put(result, decodeString(180, 189, 2967), advertiserInfo.fansCount);
        JsonUtils.put(result, decodeString(189, 194, 6354), advertiserInfo.brief);
        return json;
    }
}
