/*
 * Maps a HomeApkBannerData to and from a JSONObject. parseJson copies three string fields and one
 * long timestamp from the object, and toJson writes the same four fields back. Every JSON key is
 * built at call time by decodeString, which XORs a slice of the static scrambledChars table with a
 * key given per call. parseJson and toJson take their keys from separate slices with separate XOR
 * keys, so a round trip only restores a field when both decodings give the same name.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.home.download.HomeApkBannerData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class HomeApkBannerDataParser implements JsonParser<HomeApkBannerData> {
    private static short[] scrambledChars = new short[]{(short) 1455, (short) 1470, (short) 1470, (short) 1438, (short) 1455, (short) 1453, (short) 1445, (short) 1455, (short) 1449, (short) 1451, (short) 1408, (short) 1455, (short) 1443, (short) 1451, (short) 7075, (short) 7055, (short) 7082, (short) 7066, (short) 7083, (short) 7075, (short) 7102, (short) 7074, (short) 7087, (short) 7098, (short) 7083, (short) 7067, (short) 7072, (short) 7079, (short) 7103, (short) 7099, (short) 7083, (short) 7047, (short) 7082, (short) 9962, (short) 9923, (short) 9960, (short) 9968, (short) 9961, (short) 9963, (short) 9960, (short) 9958, (short) 9955, (short) 9921, (short) 9966, (short) 9963, (short) 9954, (short) 9943, (short) 9958, (short) 9971, (short) 9967, (short) 8021, (short) 8044, (short) 8017, (short) 8021, (short) 8029, (short) 8043, (short) 8012, (short) 8025, (short) 8021, (short) 8008, (short) 2164, (short) 2149, (short) 2149, (short) 2117, (short) 2164, (short) 2166, (short) 2174, (short) 2164, (short) 2162, (short) 2160, (short) 2139, (short) 2164, (short) 2168, (short) 2160, (short) 9494, (short) 9530, (short) 9503, (short) 9519, (short) 9502, (short) 9494, (short) 9483, (short) 9495, (short) 9498, (short) 9487, (short) 9502, (short) 9518, (short) 9493, (short) 9490, (short) 9482, (short) 9486, (short) 9502, (short) 9522, (short) 9503, (short) 609, (short) 584, (short) 611, (short) 635, (short) 610, (short) 608, (short) 611, (short) 621, (short) 616, (short) 586, (short) 613, (short) 608, (short) 617, (short) 604, (short) 621, (short) 632, (short) 612, (short) 9413, (short) 9468, (short) 9409, (short) 9413, (short) 9421, (short) 9467, (short) 9436, (short) 9417, (short) 9413, (short) 9432};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        // The length is end minus start, so decodeString(0, 14, k) returns 14 chars. start must
        // not exceed end, and end must not exceed the table length; otherwise the allocation or
        // the read throws.
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            // The XOR gives an int, and the char cast keeps its low 16 bits. The same key applies
            // to every entry in the slice.
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Does nothing when jsonObject is null, leaving every field as it was. Otherwise all four
     * fields are overwritten: a missing key gives "" for the strings and 0 for the timestamp.
     */
    @Override
    public void parseJson(HomeApkBannerData homeApkBannerData, JSONObject jsonObject) {
        if (jsonObject != null) {
            String protoKey = decodeString(0, 14, 1486);
            homeApkBannerData.appPackageName = jsonObject.optString(protoKey);
            // An explicit JSON null is forced to "" whatever optString returned for it. A null
            // value and a missing key therefore both end as the empty string.
            if (jsonObject.opt(protoKey) == JSONObject.NULL) {
                homeApkBannerData.appPackageName = "";
            }
            String protoKey2 = decodeString(14, 33, 7118);
            homeApkBannerData.mAdTemplateUniqueId = jsonObject.optString(protoKey2);
            if (jsonObject.opt(protoKey2) == JSONObject.NULL) {
                homeApkBannerData.mAdTemplateUniqueId = "";
            }
            String protoKey3 = decodeString(33, 50, 9863);
            homeApkBannerData.mDownloadFilePath = jsonObject.optString(protoKey3);
            if (jsonObject.opt(protoKey3) == JSONObject.NULL) {
                homeApkBannerData.mDownloadFilePath = "";
            }
            // optLong yields 0 for a missing key or a value that can't be read as a number. A
            // primitive field needs no JSON-null check.
            homeApkBannerData.mTimeStamp = jsonObject.optLong(decodeString(50, 60, 7992));
        }
    }

    /**
     * Writes into the caller's JSONObject when one is given and returns that same instance, so the
     * caller sees the added fields. A new object is made only for null.
     */
    @Override
    public JSONObject toJson(HomeApkBannerData homeApkBannerData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The write keys come from slices 60 to 120 of the table, not from the slices parseJson
        // decodes.
        JsonUtils.putValue(jsonObject, decodeString(60, 74, 2069), homeApkBannerData.appPackageName);
        JsonUtils.putValue(jsonObject, decodeString(74, 93, 9595), homeApkBannerData.mAdTemplateUniqueId);
        JsonUtils.putValue(jsonObject, decodeString(93, 110, 524), homeApkBannerData.mDownloadFilePath);
        JsonUtils.putValue(jsonObject, decodeString(110, 120, 9384), homeApkBannerData.mTimeStamp);
        return jsonObject;
    }
}
