/*
 * Moves the fields of an ad's conversion settings between a JSONObject and an
 * AdInfo.AdConversionInfo, in both directions. Each JSON key is built at call time by decodeString
 * from a slice of the shared encodedChars table and a per-call key, so no key appears as a
 * literal. readJson fills the target from the object, turns explicit JSON nulls into empty strings
 * and hands the nested playable style block to its own parseJson. writeJson puts each field back
 * under names built from later slices of the same table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdConversionInfoJsonConverter implements JsonParser<AdInfo.AdConversionInfo> {

    // XOR-decodes the slice [l, r) of encodedChars with key k
    private static String decodeString(int l, int r, int k) {
        char[] cs = new char[r-l];
        for(int i = 0; i < r-l; i++) {
            cs[i] = (char) (encodedChars[l+i] ^ k);
        }
        return new String(cs);
    }

    /**
     * Slices of this table are used back to back: readJson takes indices 0 to 123 and writeJson
     * 123 to 242, so every call must name its exact range. Because the field is static, it is
     * initialized before decodeString can run, even though it is declared after that method.
     */
    private static short[] encodedChars = new short[]{
            1845, 1896, 1800, 1839, 1841, 4916, 4969, 4872,
            4901, 4908, 4921, 8006, 8007, 8007, 8018, 8014,
            8011, 8012, 8009, 8055, 8016, 8014, 1531, 1514,
            1514, 1502, 1525, 1517, 1524, 1526, 1525, 1531,
            1534, 1487, 1512, 1526, 2156, 2144, 2163, 2154,
            2148, 2165, 2132, 2163, 2157, 1040, 1046, 1043,
            1043, 1036, 1041, 1047, 1079, 1035, 1034, 1041,
            1031, 1063, 1036, 1044, 1037, 1039, 1036, 1026,
            1031, 8846, 8844, 8844, 8844, 2250, 2269, 2252,
            2250, 2241, 2288, 2189, 2284, 2257, 2261, 2269,
            2283, 2252, 2269, 2248, 9311, 9283, 9294, 9302,
            9294, 9293, 9283, 9290, 9338, 9309, 9283, 4201,
            4213, 4216, 4192, 4216, 4219, 4213, 4220, 4170,
            4205, 4192, 4213, 4220, 4176, 4215, 4223, 4214,
            5071, 5069, 5056, 5056, 5070, 5069, 5071, 5063,
            5113, 5086, 5056, 9597, 9504, 9536, 9575, 9593,
            42, 119, 22, 59, 50, 39, 4756, 4757,
            4757, 4736, 4764, 4761, 4766, 4763, 4773, 4738,
            4764, 5234, 5219, 5219, 5207, 5244, 5220, 5245,
            5247, 5244, 5234, 5239, 5190, 5217, 5247, 6824,
            6820, 6839, 6830, 6816, 6833, 6800, 6839, 6825,
            624, 630, 627, 627, 620, 625, 631, 599,
            619, 618, 625, 615, 583, 620, 628, 621,
            623, 620, 610, 615, 7104, 7127, 7110, 7104,
            7115, 7162, 7047, 7142, 7131, 7135, 7127, 7137,
            7110, 7127, 7106, 1567, 1539, 1550, 1558, 1550,
            1549, 1539, 1546, 1594, 1565, 1539, 9070, 9074,
            9087, 9063, 9087, 9084, 9074, 9083, 9037, 9066,
            9063, 9074, 9083, 9047, 9072, 9080, 9073, 7571,
            7569, 7580, 7580, 7570, 7569, 7571, 7579, 7589,
            7554, 7580};

    @Override
    public void readJson(AdInfo.AdConversionInfo adConversionInfo, JSONObject jsonObject) {
        // A null source leaves every field of adConversionInfo untouched rather than resetting it.
        if (jsonObject == null) {
            return;
        }
        // optString yields an empty string for a missing key but the text null for an explicit
        // JSON null, so the check below maps that case to an empty string; each string field in
        // this method follows the same two-step pattern.
        adConversionInfo.h5Url = jsonObject.optString(decodeString(0, 5, 1885));
        if (jsonObject.opt(decodeString(0, 5, 1885)) == JSONObject.NULL) {
            adConversionInfo.h5Url = "";
        }
        // Integer fields use optInt, so a missing or non-numeric value becomes 0.
        adConversionInfo.h5Type = jsonObject.optInt(decodeString(5, 11, 4956));
        adConversionInfo.deeplinkUrl = jsonObject.optString(decodeString(11, 22, 7970));
        if (jsonObject.opt(decodeString(11, 22, 7970)) == JSONObject.NULL) {
            adConversionInfo.deeplinkUrl = "";
        }
        adConversionInfo.appDownloadUrl = jsonObject.optString(decodeString(22, 36, 1434));
        if (jsonObject.opt(decodeString(22, 36, 1434)) == JSONObject.NULL) {
            adConversionInfo.appDownloadUrl = "";
        }
        adConversionInfo.marketUrl = jsonObject.optString(decodeString(36, 45, 2049));
        if (jsonObject.opt(decodeString(36, 45, 2049)) == JSONObject.NULL) {
            adConversionInfo.marketUrl = "";
        }
        adConversionInfo.supportThirdDownload = jsonObject.optInt(decodeString(45, 65, 1123));
        // The fallback is the slice [65, 69) parsed by the Integer constructor, and it is
        // evaluated on every call even when the key is present, so that slice must hold numeric
        // text or each read throws NumberFormatException; the key itself comes from [69, 84).
        adConversionInfo.retryH5TimeStep = jsonObject.optInt(decodeString(69, 84, 2232), new Integer(decodeString(65, 69, 8892)).intValue());
        adConversionInfo.playableUrl = jsonObject.optString(decodeString(84, 95, 9263));
        if (jsonObject.opt(decodeString(84, 95, 9263)) == JSONObject.NULL) {
            adConversionInfo.playableUrl = "";
        }
        // A fresh PlayableStyleInfo replaces any earlier one before parsing; optJSONObject passes
        // null when the key is missing or not an object, and how parseJson handles that is up to
        // that class.
        adConversionInfo.playableStyleInfo = new AdInfo.PlayableStyleInfo();
        adConversionInfo.playableStyleInfo.parseJson(jsonObject.optJSONObject(decodeString(95, 112, 4121)));
        adConversionInfo.callbackUrl = jsonObject.optString(decodeString(112, 123, 5036));
        if (jsonObject.opt(decodeString(112, 123, 5036)) == JSONObject.NULL) {
            adConversionInfo.callbackUrl = "";
        }
    }

    @Override
    public JSONObject writeJson(AdInfo.AdConversionInfo adConversionInfo, JSONObject jsonObject) {
        // Passing null makes the method allocate and return a new object; otherwise the fields are
        // added to the caller's object and that same object is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(123, 128, 9493), adConversionInfo.h5Url);
        JsonUtils.putValue(jsonObject, decodeString(128, 134, 66), adConversionInfo.h5Type);
        JsonUtils.putValue(jsonObject, decodeString(134, 145, 4848), adConversionInfo.deeplinkUrl);
        JsonUtils.putValue(jsonObject, decodeString(145, 159, 5139), adConversionInfo.appDownloadUrl);
        JsonUtils.putValue(jsonObject, decodeString(159, 168, 6853), adConversionInfo.marketUrl);
        JsonUtils.putValue(jsonObject, decodeString(168, 188, 515), adConversionInfo.supportThirdDownload);
        JsonUtils.putValue(jsonObject, decodeString(188, 203, 7090), adConversionInfo.retryH5TimeStep);
        JsonUtils.putValue(jsonObject, decodeString(203, 214, 1647), adConversionInfo.playableUrl);
        // The nested style object goes to JsonUtils.putValue as it is, with no null check here.
        JsonUtils.putValue(jsonObject, decodeString(214, 231, 8990), adConversionInfo.playableStyleInfo);
        JsonUtils.putValue(jsonObject, decodeString(231, 242, 7664), adConversionInfo.callbackUrl);
        return jsonObject;
    }
}
