/*
 * Converts an ad's preload settings (an id, a type, a tip text and a validity period) between JSON
 * and AdInfo.AdPreloadInfo. readJson maps an explicit JSON null id to an empty string and supplies
 * table-built fallbacks for the tip and the validity period. writeJson puts all four fields into a
 * JSONObject. Key names and fallbacks are built on demand by decodeString, with reads using
 * indices 0 to 56 and writes using 56 to 101.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdPreloadInfoJsonConverter implements JsonParser<AdInfo.AdPreloadInfo> {

    // XOR-decodes the slice [l, r) of encodedChars with key k
    private static String decodeString(int l, int r, int k) {
        char[] cs = new char[r-l];
        for(int i = 0; i < r-l; i++) {
            cs[i] = (char) (encodedChars[l+i] ^ k);
        }
        return new String(cs);
    }

    /**
     * The fallbacks sit at [20, 25) for the tip and at [36, 42) for the validity period, each
     * right before the key slice it goes with.
     */
    private static short[] encodedChars = new short[]{
            9141, 9143, 9120, 9129, 9130, 9124, 9121, 9100,
            9121, 3536, 3538, 3525, 3532, 3535, 3521, 3524,
            3572, 3545, 3536, 3525, 16930, 31744, 19869, 19824,
            -28499, 7985, 7987, 7972, 7981, 7982, 7968, 7973,
            7957, 7976, 7985, 7986, 3342, 3336, 3340, 3328,
            3336, 3336, 6269, 6250, 6247, 6242, 6255, 6242,
            6271, 6258, 6235, 6254, 6265, 6242, 6244, 6255,
            7910, 7908, 7923, 7930, 7929, 7927, 7922, 7903,
            7922, 3664, 3666, 3653, 3660, 3663, 3649, 3652,
            3700, 3673, 3664, 3653, 9768, 9770, 9789, 9780,
            9783, 9785, 9788, 9740, 9777, 9768, 9771, 196,
            211, 222, 219, 214, 219, 198, 203, 226,
            215, 192, 219, 221, 214};

    @Override
    public void readJson(AdInfo.AdPreloadInfo adPreloadInfo, JSONObject jsonObject) {
        // A null source returns at once and leaves all four fields as they were.
        if (jsonObject == null) {
            return;
        }
        adPreloadInfo.preloadId = jsonObject.optString(decodeString(0, 9, 9157));
        if (jsonObject.opt(decodeString(0, 9, 9157)) == JSONObject.NULL) {
            adPreloadInfo.preloadId = "";
        }
        // A missing or non-numeric type becomes 0.
        adPreloadInfo.preloadType = jsonObject.optInt(decodeString(9, 20, 3488));
        // new String copies the decoded five-character fallback, which is used only when the key
        // is absent. An explicit JSON null here is not turned into an empty string, unlike the
        // handling of preloadId.
        adPreloadInfo.preloadTips = jsonObject.optString(decodeString(25, 36, 8001), new String(decodeString(20, 25, 8144)));
        // The six-character fallback is parsed by the Integer constructor on every call, even when
        // the key is present, so it must be numeric text.
        adPreloadInfo.validityPeriod = jsonObject.optInt(decodeString(42, 56, 6155), new Integer(decodeString(36, 42, 3384)).intValue());
    }

    @Override
    public JSONObject writeJson(AdInfo.AdPreloadInfo adPreloadInfo, JSONObject jsonObject) {
        // Null input allocates the object that is then filled and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(56, 65, 7830), adPreloadInfo.preloadId);
        JsonUtils.putValue(jsonObject, decodeString(65, 76, 3616), adPreloadInfo.preloadType);
        JsonUtils.putValue(jsonObject, decodeString(76, 87, 9816), adPreloadInfo.preloadTips);
        JsonUtils.putValue(jsonObject, decodeString(87, 101, 178), adPreloadInfo.validityPeriod);
        return jsonObject;
    }
}
