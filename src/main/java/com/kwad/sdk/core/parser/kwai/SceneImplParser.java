/*
 * Maps a SceneImpl to and from a JSONObject across eleven fields: a nested URLPackage, two longs,
 * six ints, a boolean and a string. parseJson builds a fresh URLPackage and hands it the nested
 * object, then reads the scalar fields one by one. toJson writes the same eleven fields through
 * JsonUtils.putValue. Every key name comes from decodeString, which XORs a slice of encodedChars
 * with a key chosen per call.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class SceneImplParser implements JsonParser<SceneImpl> {
    /**
     * Holds twenty-two encoded keys: slices up to index 96 serve parseJson, and slices 96 to 192
     * serve toJson.
     */
    private static short[] encodedChars = {3933, 3930, 3908, 3960, 3913, 3915, 3907, 3913, 3919, 3917, 290, 317, 289, 283, 310, 26, 17, 11, 13, 6, 44, 28, 26, 17, 26, 9134, 9131, 9089, 9146, 9122, 4724, 4726, 4705, 4732, 4730, 4731, 9093, 9115, 9110, 9094, 9114, 5604, 5609, 5605, 5611, 5604, 5624, 6401, 6404, 6451, 6420, 6425, 6412, 6405, 6316, 6332, 6317, 6330, 6330, 6321, 6288, 6317, 6326, 6330, 6321, 6315, 6334, 6315, 6326, 6320, 6321, 8077, 8070, 8070, 8071, 8112, 8075, 8076, 8084, 8110, 8074, 8077, 8074, 8116, 8074, 8077, 8071, 8076, 8084, 6069, 6070, 6068, 6076, 6018, 6053, 6075, 9555, 9556, 9546, 9590, 9543, 9541, 9549, 9543, 9537, 9539, 5026, 5053, 5025, 5019, 5046, 5185, 5194, 5200, 5206, 5213, 5239, 5191, 5185, 5194, 5185, 669, 664, 690, 649, 657, 6199, 6197, 6178, 6207, 6201, 6200, 4607, 4577, 4588, 4604, 4576, 7870, 7859, 7871, 7857, 7870, 7842, 976, 981, 994, 965, 968, 989, 980, 2672, 2656, 2673, 2662, 2662, 2669, 2636, 2673, 2666, 2662, 2669, 2679, 2658, 2679, 2666, 2668, 2669, 2785, 2794, 2794, 2795, 2780, 2791, 2784, 2808, 2754, 2790, 2785, 2790, 2776, 2790, 2785, 2795, 2784, 2808, 3429, 3430, 3428, 3436, 3410, 3445, 3435};

    @Override
    public void parseJson(SceneImpl json, JSONObject jsonObject) {
        if (jsonObject != null) {
            // A new URLPackage replaces any earlier one on every parse, even when the nested key
            // is absent. In that case optJSONObject yields null, and that null is what
            // URLPackage.parseJson receives.
            json.urlPackage = new URLPackage();
            json.urlPackage.parseJson(jsonObject.optJSONObject(decodeString(0, 10, 3880)));
            // posId and entryScene are read with optLong, so an absent key gives 0.
            json.posId = jsonObject.optLong(decodeString(10, 15, 338));
            json.entryScene = jsonObject.optLong(decodeString(15, 25, 127));
            // The int fields from adNum through screenOrientation default to 0 when absent or not
            // numeric.
            json.adNum = jsonObject.optInt(decodeString(25, 30, 9167));
            json.action = jsonObject.optInt(decodeString(30, 36, 4629));
            json.width = jsonObject.optInt(decodeString(36, 41, 9202));
            json.height = jsonObject.optInt(decodeString(41, 47, 5516));
            json.adStyle = jsonObject.optInt(decodeString(47, 54, 6496));
            json.screenOrientation = jsonObject.optInt(decodeString(54, 71, 6367));
            // optBoolean yields false when the key is missing or not a boolean.
            json.needShowMiniWindow = jsonObject.optBoolean(decodeString(71, 89, 8163));
            // optString returns an empty string for a missing key, but an explicit JSON null would
            // come back as the text "null". The following check decodes the same slice again and
            // resets that case to an empty string.
            json.backUrl = jsonObject.optString(decodeString(89, 96, 6103));
            if (jsonObject.opt(decodeString(89, 96, 6103)) == JSONObject.NULL) {
                json.backUrl = "";
            }

        }
    }

    @Override
    public JSONObject toJson(SceneImpl json, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // The URLPackage is passed as an object, so how it is serialised is up to
        // JsonUtils.putValue.
        JsonUtils.putValue(jsonObject, decodeString(96, 106, 9510), json.urlPackage);
        JsonUtils.putValue(jsonObject, decodeString(106, 111, 5074), json.posId);
        JsonUtils.putValue(jsonObject, decodeString(111, 121, 5156), json.entryScene);
        JsonUtils.putValue(jsonObject, decodeString(121, 126, 764), json.adNum);
        JsonUtils.putValue(jsonObject, decodeString(126, 132, 6230), json.action);
        JsonUtils.putValue(jsonObject, decodeString(132, 137, 4488), json.width);
        JsonUtils.putValue(jsonObject, decodeString(137, 143, 7894), json.height);
        JsonUtils.putValue(jsonObject, decodeString(143, 150, 945), json.adStyle);
        JsonUtils.putValue(jsonObject, decodeString(150, 167, 2563), json.screenOrientation);
        JsonUtils.putValue(jsonObject, decodeString(167, 185, 2703), json.needShowMiniWindow);
        JsonUtils.putValue(jsonObject, decodeString(185, 192, 3335), json.backUrl);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // The slice [150,167) gives a 17-char key, each short XORed with 2563.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
