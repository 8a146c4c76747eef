/*
 * Moves the fifteen fields of a download request between a DownloadParams object and JSON.
 * parseJson fills the object from keys that decode rebuilds out of entries 0 to 160 of the table,
 * and toJson writes the same fields under keys from entries 160 to 320. Strings get an explicit
 * JSON null check, numbers use optInt or optLong, and the two flags use optBoolean, so a missing
 * key resets the field to an empty string, 0 or false. Neither method keeps state between calls.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DownloadParamsJsonParser implements JsonParser<DownloadParams> {
    /**
     * Holds thirty keys stored XORed, fifteen read keys followed by fifteen write keys; each call
     * to decode names one key's index range and XOR value.
     */
    private static short[] encodedData = {1962, 1923, 1960, 1968, 1961, 1963, 1960, 1958, 1955, 1966, 1955, 7739, 7703, 7718, 7718, 7704, 7735, 7739, 7731, 8507, 8454, 8509, 8497, 8504, 8503, 8507, 8499, 166, 157, 174, 185, 184, 162, 164, 165, 3141, 3198, 3149, 3162, 3163, 3137, 3143, 3142, 3179, 3143, 3148, 3149, 212, 248, 201, 201, 234, 208, 195, 220, 9632, 9611, 9636, 9633, 9640, 9600, 9641, 9720, 3477, 3518, 3473, 3476, 3485, 3501, 3466, 3476, 6292, 6328, 6281, 6281, 6320, 6298, 6294, 6295, 2661, 2651, 2656, 2663, 2682, 2684, 2636, 2669, 2683, 2667, 5660, 5669, 5648, 5634, 5658, 5688, 5653, 4868, 4875, 4878, 4871, 4914, 4867, 4886, 4874, 1851, 1836, 1848, 1852, 1836, 1850, 1853, 1792, 1831, 1850, 1853, 1832, 1829, 1829, 1817, 1836, 1851, 1828, 1824, 1850, 1850, 1824, 1830, 1831, 7912, 7907, 7931, 7906, 7904, 7907, 7917, 7912, 7881, 7906, 7917, 7918, 7904, 7913, 7900, 7917, 7929, 7935, 7913, 814, 805, 829, 804, 806, 805, 811, 814, 794, 806, 811, 809, 815, 8377, 8336, 8379, 8355, 8378, 8376, 8379, 8373, 8368, 8381, 8368, 266, 294, 279, 279, 297, 262, 266, 258, 3556, 3545, 3554, 3566, 3559, 3560, 3556, 3564, 6956, 6935, 6948, 6963, 6962, 6952, 6958, 6959, 8727, 8748, 8735, 8712, 8713, 8723, 8725, 8724, 8761, 8725, 8734, 8735, 9171, 9215, 9166, 9166, 9197, 9175, 9156, 9179, 8898, 8937, 8902, 8899, 8906, 8930, 8907, 8858, 9067, 9024, 9071, 9066, 9059, 9043, 9076, 9066, 8454, 8490, 8475, 8475, 8482, 8456, 8452, 8453, 907, 949, 910, 905, 916, 914, 930, 899, 917, 901, 537, 544, 533, 519, 543, 573, 528, 6848, 6863, 6858, 6851, 6902, 6855, 6866, 6862, 9924, 9939, 9927, 9923, 9939, 9925, 9922, 9983, 9944, 9925, 9922, 9943, 9946, 9946, 9958, 9939, 9924, 9947, 9951, 9925, 9925, 9951, 9945, 9944, 3277, 3270, 3294, 3271, 3269, 3270, 3272, 3277, 3308, 3271, 3272, 3275, 3269, 3276, 3321, 3272, 3292, 3290, 3276, 2893, 2886, 2910, 2887, 2885, 2886, 2888, 2893, 2937, 2885, 2888, 2890, 2892};

    /**
     * The result length is end minus start, so decode(104, 128, 1865) returns 24 chars and
     * decode(0, 11, 1991) returns 11.
     */
    private static String decode(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedData[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(DownloadParams downloadParams, JSONObject json) {
        // With a null json nothing is changed and no exception is thrown.
        if (json != null) {
            String downloadIdKey = decode(0, 11, 1991);
            // mDownloadid is set first from optString and then replaced by an empty string when
            // the JSON holds an explicit null; every string field below follows the same two
            // steps.
            downloadParams.mDownloadid = json.optString(downloadIdKey);
            if (json.opt(downloadIdKey) == JSONObject.NULL) {
                downloadParams.mDownloadid = "";
            }
            String appNameKey = decode(11, 19, 7766);
            downloadParams.mAppName = json.optString(appNameKey);
            if (json.opt(appNameKey) == JSONObject.NULL) {
                downloadParams.mAppName = "";
            }
            String pkgNameKey = decode(19, 27, 8534);
            downloadParams.mPkgname = json.optString(pkgNameKey);
            if (json.opt(pkgNameKey) == JSONObject.NULL) {
                downloadParams.mPkgname = "";
            }
            String versionKey = decode(27, 35, 203);
            downloadParams.mVersion = json.optString(versionKey);
            if (json.opt(versionKey) == JSONObject.NULL) {
                downloadParams.mVersion = "";
            }
            String versionCodeKey = decode(35, 47, 3112);
            // The version code is read as a string, so a numeric JSON value arrives as its text
            // form.
            downloadParams.mVersionCode = json.optString(versionCodeKey);
            if (json.opt(versionCodeKey) == JSONObject.NULL) {
                downloadParams.mVersionCode = "";
            }
            // App size uses optLong, so sizes beyond the int range are kept; a missing key gives
            // 0.
            downloadParams.mAppSize = json.optLong(decode(47, 55, 185));
            String fileMd5Key = decode(55, 63, 9677);
            downloadParams.mFileMd5 = json.optString(fileMd5Key);
            if (json.opt(fileMd5Key) == JSONObject.NULL) {
                downloadParams.mFileMd5 = "";
            }
            String fileUrlKey = decode(63, 71, 3576);
            downloadParams.mFileUrl = json.optString(fileUrlKey);
            if (json.opt(fileUrlKey) == JSONObject.NULL) {
                downloadParams.mFileUrl = "";
            }
            String appIconKey = decode(71, 79, 6393);
            downloadParams.mAppIcon = json.optString(appIconKey);
            if (json.opt(appIconKey) == JSONObject.NULL) {
                downloadParams.mAppIcon = "";
            }
            String shortDescKey = decode(79, 89, 2568);
            downloadParams.mShortDesc = json.optString(shortDescKey);
            if (json.opt(shortDescKey) == JSONObject.NULL) {
                downloadParams.mShortDesc = "";
            }
            // Task id is read with optInt, giving 0 when the key is absent or its value is not a
            // number.
            downloadParams.mTaskId = json.optInt(decode(89, 96, 5745));
            String filePathKey = decode(96, 104, 4962);
            downloadParams.filePath = json.optString(filePathKey);
            if (json.opt(filePathKey) == JSONObject.NULL) {
                downloadParams.filePath = "";
            }
            // Both flags come from optBoolean, so each reads as false when its key is absent.
            downloadParams.requestInstallPermission = json.optBoolean(decode(104, 128, 1865));
            downloadParams.downloadEnablePause = json.optBoolean(decode(128, 147, 7820));
            downloadParams.downloadPlace = json.optInt(decode(147, 160, 842));
        }
    }

    @Override
    public JSONObject toJson(DownloadParams downloadParams, JSONObject json) {
        // Passing an existing object adds these fifteen values to it; null gets a fresh object,
        // and either way that object is returned.
        if (json == null) {
            json = new JSONObject();
        }
        // The write keys come from their own table slices and XOR values, separate from the read
        // keys, so a key change must be made in both parseJson and toJson to keep round trips
        // working.
        JsonUtils.putValue(json, decode(160, 171, 8404), downloadParams.mDownloadid);
        JsonUtils.putValue(json, decode(171, 179, 359), downloadParams.mAppName);
        JsonUtils.putValue(json, decode(179, 187, 3465), downloadParams.mPkgname);
        JsonUtils.putValue(json, decode(187, 195, 6977), downloadParams.mVersion);
        JsonUtils.putValue(json, decode(195, 207, 8826), downloadParams.mVersionCode);
        JsonUtils.putValue(json, decode(207, 215, 9150), downloadParams.mAppSize);
        JsonUtils.putValue(json, decode(215, 223, 8879), downloadParams.mFileMd5);
        JsonUtils.putValue(json, decode(223, 231, 8966), downloadParams.mFileUrl);
        JsonUtils.putValue(json, decode(231, 239, 8555), downloadParams.mAppIcon);
        JsonUtils.putValue(json, decode(239, 249, 998), downloadParams.mShortDesc);
        JsonUtils.putValue(json, decode(249, 256, 628), downloadParams.mTaskId);
        JsonUtils.putValue(json, decode(256, 264, 6822), downloadParams.filePath);
        // requestInstallPermission and downloadEnablePause go out as booleans, matching the
        // optBoolean reads in parseJson.
        JsonUtils.putValue(json, decode(264, 288, 9910), downloadParams.requestInstallPermission);
        JsonUtils.putValue(json, decode(288, 307, 3241), downloadParams.downloadEnablePause);
        JsonUtils.putValue(json, decode(307, 320, 2857), downloadParams.downloadPlace);
        return json;
    }
}
