/*
 * Maps an AdInfo.DownloadSafeInfo to and from JSON: several text and URL fields, a pop-up type,
 * two switches and a nested ComplianceInfo. For each string field, parseJson reads the value with
 * optString and then turns an explicit JSON null into the empty string, so a missing value and a
 * null value both end up as "". The integer and boolean defaults are also built at run time, from
 * one-character and five-character strings in the encoded table. toJson writes the same fields
 * back under keys decoded from a separate region of that table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DownloadSafeInfoParser implements JsonParser<AdInfo.DownloadSafeInfo> {
    /**
     * Holds the keys for both directions back to back: parse keys use indices 0 to 162 and toJson
     * keys use 162 to 318. Every decode call depends on these exact offsets.
     */
    private static short[] encoded = {9829, 9840, 9831, 9848, 9852, 9830, 9830, 9852, 9850, 9851, 9820, 9851, 9843, 9850, 4266, 4283, 4283, 4251, 4281, 4258, 4285, 4266, 4264, 4274, 4254, 4281, 4263, 6956, 6973, 6973, 6941, 6952, 6975, 6944, 6948, 6974, 6974, 6948, 6946, 6947, 6916, 6947, 6955, 6946, 6936, 6975, 6945, 1972, 1601, 1631, 1624, 1618, 1625, 1601, 1638, 1625, 1606, 1634, 1615, 1606, 1619, 5851, 5852, 5841, 5838, 5848, 6221, 6214, 6238, 6215, 6213, 6214, 6216, 6221, 6265, 6216, 6236, 6234, 6220, 6252, 6215, 6216, 6219, 6213, 6220, 1228, 1234, 1237, 1247, 1236, 1228, 1259, 1236, 1227, 1262, 1225, 1239, 4991, 4973, 4970, 4952, 4969, 4975, 4973, 4956, 4961, 4984, 4970, 4969, 4986, 4955, 4991, 4961, 4988, 4971, 4960, 8912, 8898, 8901, 8951, 8902, 8896, 8898, 8947, 8910, 8919, 8901, 8902, 8917, 8947, 8898, 8927, 8915, 5016, 5004, 5005, 5014, 5053, 5014, 5006, 5015, 5013, 5014, 5016, 5021, 5036, 5003, 5013, 4080, 4092, 4094, 4067, 4095, 4090, 4082, 4093, 4080, 4086, 4058, 4093, 4085, 4092, 3244, 3257, 3246, 3249, 3253, 3247, 3247, 3253, 3251, 3250, 3221, 3250, 3258, 3251, 404, 389, 389, 421, 391, 412, 387, 404, 406, 396, 416, 391, 409, 189, 172, 172, 140, 185, 174, 177, 181, 175, 175, 181, 179, 178, 149, 178, 186, 179, 137, 174, 176, 7633, 7631, 7624, 7618, 7625, 7633, 7670, 7625, 7638, 7666, 7647, 7638, 7619, 3198, 3189, 3181, 3188, 3190, 3189, 3195, 3198, 3146, 3195, 3183, 3177, 3199, 3167, 3188, 3195, 3192, 3190, 3199, 7641, 7623, 7616, 7626, 7617, 7641, 7678, 7617, 7646, 7675, 7644, 7618, 3920, 3906, 3909, 3959, 3910, 3904, 3906, 3955, 3918, 3927, 3909, 3910, 3925, 3956, 3920, 3918, 3923, 3908, 3919, 6016, 6034, 6037, 6055, 6038, 6032, 6034, 6051, 6046, 6023, 6037, 6038, 6021, 6051, 6034, 6031, 6019, 1885, 1865, 1864, 1875, 1912, 1875, 1867, 1874, 1872, 1875, 1885, 1880, 1897, 1870, 1872, 9293, 9281, 9283, 9310, 9282, 9287, 9295, 9280, 9293, 9291, 9319, 9280, 9288, 9281};

    // Decodes the XOR-masked characters encoded[start..end) with the given mask.
    private static String decode(int start,int end,int mask){char[]chars=new char[end-start];for(int i=0;i<end-start;++i){chars[i]=(char)(encoded[start+i]^mask);}return new String(chars);}
    @Override
    public void parseJson(AdInfo.DownloadSafeInfo downloadSafeInfo, JSONObject json) {
        // Returning early leaves all fields, including complianceInfo, as they were.
        if (json == null) {
            return;
        }
        // The key is decoded once into a local, so the same string serves both the read and the
        // null check below.
        String permissionInfoKey = decode(0, 14, 9749);
        downloadSafeInfo.permissionInfo = json.optString(permissionInfoKey);
        // opt returns the JSONObject.NULL sentinel for an explicit null, and this identity test
        // catches exactly that case. A missing key already yields "" from optString.
        if (json.opt(permissionInfoKey) == JSONObject.NULL) {
            downloadSafeInfo.permissionInfo = "";
        }
        String appPrivacyUrlKey = decode(14, 27, 4299);
        downloadSafeInfo.appPrivacyUrl = json.optString(appPrivacyUrlKey);
        if (json.opt(appPrivacyUrlKey) == JSONObject.NULL) {
            downloadSafeInfo.appPrivacyUrl = "";
        }
        String appPermissionInfoUrlKey = decode(27, 47, 6989);
        downloadSafeInfo.appPermissionInfoUrl = json.optString(appPermissionInfoUrlKey);
        if (json.opt(appPermissionInfoUrlKey) == JSONObject.NULL) {
            downloadSafeInfo.appPermissionInfoUrl = "";
        }
        // Default for windowPopType: a single-character string parsed as an Integer. It applies
        // only when the key is absent or its value is not numeric.
        Integer defaultType = new Integer(decode(47, 48, 1924));
        downloadSafeInfo.windowPopType = json.optInt(decode(48, 61, 1590), defaultType.intValue());
        // Boolean(String) is true only for a case-insensitive "true", so the five stored
        // characters fix this default. Both optBoolean calls below share it.
        Boolean defaultSwitch = new Boolean(decode(61, 66, 5821));
        downloadSafeInfo.downloadPauseEnable = json.optBoolean(decode(66, 85, 6185), defaultSwitch);
        String windowPopUrlKey = decode(85, 97, 1211);
        downloadSafeInfo.windowPopUrl = json.optString(windowPopUrlKey);
        if (json.opt(windowPopUrlKey) == JSONObject.NULL) {
            downloadSafeInfo.windowPopUrl = "";
        }
        downloadSafeInfo.webPageTipbarSwitch = json.optBoolean(decode(97, 116, 4872), defaultSwitch);
        String webPageTipbarTextKey = decode(116, 133, 8871);
        downloadSafeInfo.webPageTipbarText = json.optString(webPageTipbarTextKey);
        if (json.opt(webPageTipbarTextKey) == JSONObject.NULL) {
            downloadSafeInfo.webPageTipbarText = "";
        }
        String autoDownloadUrlKey = decode(133, 148, 5113);
        downloadSafeInfo.autoDownloadUrl = json.optString(autoDownloadUrlKey);
        if (json.opt(autoDownloadUrlKey) == JSONObject.NULL) {
            downloadSafeInfo.autoDownloadUrl = "";
        }
        // A new ComplianceInfo is always created, replacing any earlier one, and is given the
        // nested object. When that key is missing or its value is not an object, optJSONObject
        // hands it null.
        downloadSafeInfo.complianceInfo = new AdInfo.ComplianceInfo();
        downloadSafeInfo.complianceInfo.parseJson(json.optJSONObject(decode(148, 162, 3987)));
    }

    @Override
    public JSONObject toJson(AdInfo.DownloadSafeInfo downloadSafeInfo, JSONObject json) {
        // Given a null target, a new object is created; otherwise the caller's object is filled in
        // and returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.put(json, decode(162, 176, 3292), downloadSafeInfo.permissionInfo);
        JsonUtils.put(json, decode(176, 189, 501), downloadSafeInfo.appPrivacyUrl);
        JsonUtils.put(json, decode(189, 209, 220), downloadSafeInfo.appPermissionInfoUrl);
        JsonUtils.put(json, decode(209, 222, 7590), downloadSafeInfo.windowPopType);
        JsonUtils.put(json, decode(222, 241, 3098), downloadSafeInfo.downloadPauseEnable);
        JsonUtils.put(json, decode(241, 253, 7598), downloadSafeInfo.windowPopUrl);
        JsonUtils.put(json, decode(253, 272, 3879), downloadSafeInfo.webPageTipbarSwitch);
        JsonUtils.put(json, decode(272, 289, 6135), downloadSafeInfo.webPageTipbarText);
        JsonUtils.put(json, decode(289, 304, 1852), downloadSafeInfo.autoDownloadUrl);
        // The nested ComplianceInfo is passed to JsonUtils.put as it is, with no separate toJson
        // call here.
        AdInfo.ComplianceInfo complianceInfo = downloadSafeInfo.complianceInfo;
        JsonUtils.put(json, decode(304, 318, 9262), complianceInfo);
        return json;
    }
}
