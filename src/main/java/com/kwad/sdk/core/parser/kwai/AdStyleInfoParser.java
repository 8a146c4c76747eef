/*
 * Maps AdStyleInfo, six nested info objects plus a slideClick flag, to and from a JSONObject.
 * parseJson replaces each nested object with a new instance and lets that instance parse its own
 * sub-object, whose key comes from decode over encodedChars. toJson hands the nested objects and
 * the flag to JsonUtils.putValue under keys decoded from a separate slice of the table. Parsing
 * therefore discards any nested objects the model held before, even when the matching sub-object
 * is absent.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdStyleInfoParser
        implements JsonParser<AdStyleInfo> {
    /**
     * Holds the characters for fourteen keys. Slice [0, 85) is read by parseJson and [85, 170) by
     * toJson, each unmasked with the mask given at its call site.
     */
    private static short[] encodedChars=new short[]{(short)402, (short)398, 
        (short)387, (short)411, (short)422, (short)391, 
        (short)406, (short)387, (short)395, (short)398, 
        (short)427, (short)396, (short)388, (short)397, 
        (short)5238, (short)5226, (short)5223, (short)5247, 
        (short)5187, (short)5224, (short)5218, (short)5199, 
        (short)5224, (short)5216, (short)5225, (short)253, 
        (short)254, (short)254, (short)255, (short)218, 
        (short)255, (short)210, (short)245, (short)253, 
        (short)244, (short)7855, (short)7850, (short)7820, 
        (short)7868, (short)7841, (short)7865, (short)7869, 
        (short)7851, (short)7815, (short)7840, (short)7848, 
        (short)7841, (short)7762, (short)7761, (short)7774, 
        (short)7774, (short)7765, (short)7746, (short)7793, 
        (short)7764, (short)7801, (short)7774, (short)7766, 
        (short)7775, (short)8462, (short)8467, (short)8479, 
        (short)8473, (short)8458, (short)8495, (short)8450, 
        (short)8472, (short)8475, (short)8455, (short)8458, 
        (short)8466, (short)8482, (short)8453, (short)8461, 
        (short)8452, (short)5981, (short)5954, (short)5959, 
        (short)5962, (short)5963, (short)5997, (short)5954, 
        (short)5959, (short)5965, (short)5957, (short)7335, 
        (short)7355, (short)7350, (short)7342, (short)7315, 
        (short)7346, (short)7331, (short)7350, (short)7358, 
        (short)7355, (short)7326, (short)7353, (short)7345, 
        (short)7352, (short)3880, (short)3892, (short)3897, 
        (short)3873, (short)3869, (short)3894, (short)3900, 
        (short)3857, (short)3894, (short)3902, (short)3895, 
        (short)9350, (short)9349, (short)9349, (short)9348, 
        (short)9377, (short)9348, (short)9385, (short)9358, 
        (short)9350, (short)9359, (short)2526, (short)2523, 
        (short)2557, (short)2509, (short)2512, (short)2504, 
        (short)2508, (short)2522, (short)2550, (short)2513, 
        (short)2521, (short)2512, (short)9349, (short)9350, 
        (short)9353, (short)9353, (short)9346, (short)9365, 
        (short)9382, (short)9347, (short)9390, (short)9353, 
        (short)9345, (short)9352, (short)7425, (short)7452, 
        (short)7440, (short)7446, (short)7429, (short)7456, 
        (short)7437, (short)7447, (short)7444, (short)7432, 
        (short)7429, (short)7453, (short)7469, (short)7434, 
        (short)7426, (short)7435, (short)6679, (short)6664, 
        (short)6669, (short)6656, (short)6657, (short)6695, 
        (short)6664, (short)6669, (short)6663, (short)6671};


    /**
     * XORs entries start to end - 1 with mask and narrows each to a char. For example, decode(75,
     * 85, m) yields a ten-character key.
     */
    private static String decode(final int start, final int end,
                                 final int mask) {
        final char[] charStr = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charStr[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(charStr);
    }

    @Override
    public void parseJson(final AdStyleInfo adStyleInfo, final JSONObject jsonObject) {
        // Returning here keeps the previous nested objects and flag; past this point every one of
        // them is replaced.
        if (jsonObject == null) {
            return;
        }
        // A reused model gets a new PlayDetailInfo here before parsing. optJSONObject returns null
        // when the key is missing or holds a non-object, and that null is passed straight to the
        // nested parseJson. The same applies to the five nested objects that follow.
        adStyleInfo.playDetailInfo = new AdStyleInfo.PlayDetailInfo();
        adStyleInfo.playDetailInfo.parseJson(jsonObject.optJSONObject(AdStyleInfoParser.decode(0, 14, 482)));
        adStyleInfo.playEndInfo = new AdStyleInfo.PlayEndInfo();
        adStyleInfo.playEndInfo.parseJson(jsonObject.optJSONObject(AdStyleInfoParser.decode(14, 25, 5126)));
        adStyleInfo.feedAdInfo = new AdStyleInfo.FeedAdInfo();
        adStyleInfo.feedAdInfo.parseJson(jsonObject.optJSONObject(AdStyleInfoParser.decode(25, 35, 155)));
        adStyleInfo.adBrowseInfo = new AdStyleInfo.AdBrowseInfo();
        adStyleInfo.adBrowseInfo.parseJson(jsonObject.optJSONObject(AdStyleInfoParser.decode(35, 47, 7886)));
        adStyleInfo.bannerAdInfo = new AdStyleInfo.BannerAdInfo();
        adStyleInfo.bannerAdInfo.parseJson(jsonObject.optJSONObject(AdStyleInfoParser.decode(47, 59, 7728)));
        adStyleInfo.extraDisplayInfo = new AdStyleInfo.ExtraDisplayInfo();
        adStyleInfo.extraDisplayInfo.parseJson(jsonObject.optJSONObject(AdStyleInfoParser.decode(59, 75, 8555)));
        // optBoolean without a fallback gives false when the key is missing or its value cannot be
        // read as a boolean.
        adStyleInfo.slideClick = jsonObject.optBoolean(AdStyleInfoParser.decode(75, 85, 5934));
    }

    @Override
    public JSONObject toJson(final AdStyleInfo adStyleInfo, final JSONObject jsonObject) {
        // A null argument gets a new object; otherwise entries are added to the caller's object,
        // which is returned.
        JSONObject json = jsonObject;
        if (json == null) {
            json = new JSONObject();
        }
        // The nested objects are passed to putValue as objects, and how they are serialized is
        // left to JsonUtils. The write keys come from [85, 170), apart from the read keys.
        JsonUtils.putValue(json, AdStyleInfoParser.decode(85, 99, 7383), adStyleInfo.playDetailInfo);
        JsonUtils.putValue(json, AdStyleInfoParser.decode(99, 110, 3928), adStyleInfo.playEndInfo);
        JsonUtils.putValue(json, AdStyleInfoParser.decode(110, 120, 9440), adStyleInfo.feedAdInfo);
        JsonUtils.putValue(json, AdStyleInfoParser.decode(120, 132, 2495), adStyleInfo.adBrowseInfo);
        JsonUtils.putValue(json, AdStyleInfoParser.decode(132, 144, 9447), adStyleInfo.bannerAdInfo);
        JsonUtils.putValue(json, AdStyleInfoParser.decode(144, 160, 7524), adStyleInfo.extraDisplayInfo);
        JsonUtils.putValue(json, AdStyleInfoParser.decode(160, 170, 6756), adStyleInfo.slideClick);
        return json;
    }
}
