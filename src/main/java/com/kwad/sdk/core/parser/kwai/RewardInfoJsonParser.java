/*
 * Converts a reward record with one int field and four String fields to and from a JSON object.
 * Keys are decoded from encodedChars on every call. Reads use entries 0 to 44 and writes use
 * entries 44 to 88, in the same field order.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.reward.RewardData.RewardInfo;

import org.json.JSONObject;

public class RewardInfoJsonParser implements JsonParser<RewardInfo> {
    /**
     * Each field owns one read slice and one write slice of equal length, for example 0 to 5 and
     * 44 to 49 for the int field.
     */
    private static short[] encodedChars = {3175, 3168, 3181, 3192, 3185, 7834, 7815, 7834, 7810, 7819, 2767, 2752, 2755, 2783, 2761, 2798, 2776, 2754, 2808, 2761, 2772, 2776, 4390, 4394, 4395, 4401, 4396, 4395, 4400, 4384, 4359, 4401, 4395, 4369, 4384, 4413, 4401, 6478, 6468, 6472, 6473, 6514, 6485, 6475, 9568, 9575, 9578, 9599, 9590, 6985, 6996, 6985, 6993, 7000, 7735, 7736, 7739, 7719, 7729, 7702, 7712, 7738, 7680, 7729, 7724, 7712, 9208, 9204, 9205, 9199, 9202, 9205, 9198, 9214, 9177, 9199, 9205, 9167, 9214, 9187, 9199, 3341, 3335, 3339, 3338, 3377, 3350, 3336};

    /**
     * Rebuilds a key by XORing entries sStart to sEnd - 1 with sKey; decode(10, 22, 2732) yields
     * 12 chars. Bounds outside the table throw.
     */
    private static String decode(int sStart, int sEnd, int sKey) {
        char[] result = new char[sEnd - sStart];
        for (int i = 0; i < sEnd - sStart; ++i) {
            result[i] = (char) ((int) encodedChars[sStart + i] ^ sKey);
        }
        return new String(result);
    }

    @Override
    public void fromJson(RewardInfo rewardInfo, JSONObject jsonObject) {
        // A null JSON object leaves the reward untouched, and a missing int key reads as 0.
        if (jsonObject == null) {
            return;
        }
        rewardInfo.firstInt = jsonObject.optInt(decode(0, 5, 3092));
        String string = decode(5, 10, 7918);
        rewardInfo.firstString = jsonObject.optString(string);
        // An explicit JSON null becomes an empty string, which matches what optString already
        // returns for an absent key.
        if (jsonObject.opt(string) == JSONObject.NULL) {
            rewardInfo.firstString = "";
        }
        String string2 = decode(10, 22, 2732);
        rewardInfo.secondString = jsonObject.optString(string2);
        if (jsonObject.opt(string2) == JSONObject.NULL) {
            rewardInfo.secondString = "";
        }
        String string3 = decode(22, 37, 4421);
        rewardInfo.thirdString = jsonObject.optString(string3);
        if (jsonObject.opt(string3) == JSONObject.NULL) {
            rewardInfo.thirdString = "";
        }
        String string4 = decode(37, 44, 6439);
        rewardInfo.fourthString = jsonObject.optString(string4);
        if (jsonObject.opt(string4) == JSONObject.NULL) {
            rewardInfo.fourthString = "";
        }
    }

    @Override
    public JSONObject toJson(RewardInfo rewardInfo, JSONObject json) {
        // Fills the caller's object when one is given, otherwise a new one, and returns whichever
        // was used.
        JSONObject json2 = json == null ? new JSONObject() : json;
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(44, 49, 9491), rewardInfo.firstInt);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(49, 54, 6973), rewardInfo.firstString);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(54, 66, 7764), rewardInfo.secondString);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(66, 81, 9115), rewardInfo.thirdString);
        com.kwad.sdk.utils.JsonUtils.putValue(json2, decode(81, 88, 3428), rewardInfo.fourthString);
        return json2;
    }
}
