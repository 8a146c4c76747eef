/*
 * Reads and writes the material block of an ad: a type code, a voice flag and a list of feature
 * entries. readJson uses parsed fallbacks when the type or voice flag is missing, and it rebuilds
 * the feature list from a JSON array by passing each element to MaterialFeature.parseJson.
 * writeJson puts the three fields back into a JSONObject. Keys and fallback literals are both
 * produced by decodeString from one table, with reads using indices 0 to 43 and writes using 43 to
 * 80.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMaterialInfoJsonConverter implements JsonParser<AdInfo.AdMaterialInfo> {

    // XOR-decodes the slice [l, r) of encodedChars with key k
    private static String decodeString(int l, int r, int k) {
        char[] cs = new char[r-l];
        for(int i = 0; i < r-l; i++) {
            cs[i] = (char) (encodedChars[l+i] ^ k);
        }
        return new String(cs);
    }

    /**
     * Index 0 and the slice [13, 18) hold fallback values rather than key names, each placed just
     * before the key slice it serves.
     */
    private static short[] encodedChars = new short[]{
            3774, 4233, 4229, 4240, 4225, 4246, 4237, 4229,
            4232, 4272, 4253, 4244, 4225, 5186, 5189, 5192,
            5207, 5185, 8970, 8981, 8984, 8985, 8979, 9002,
            8979, 8981, 8991, 8985, 6342, 6346, 6367, 6350,
            6361, 6338, 6346, 6343, 6381, 6350, 6346, 6367,
            6366, 6361, 6350, 7951, 7939, 7958, 7943, 7952,
            7947, 7939, 7950, 7990, 7963, 7954, 7943, 4759,
            4744, 4741, 4740, 4750, 4791, 4750, 4744, 4738,
            4740, 3968, 3980, 3993, 3976, 3999, 3972, 3980,
            3969, 4011, 3976, 3980, 3993, 3992, 3999, 3976};

    @Override
    public void readJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The default is a one-character string turned into an int by the Integer constructor, so
        // only a single digit character parses there without NumberFormatException, and it is
        // evaluated even when the key is present.
        adMaterialInfo.materialType = jsonObject.optInt(decodeString(1, 13, 4324), new Integer(decodeString(0, 1, 3724)).intValue());
        // new Boolean(String) is true only for a case-insensitive match of true and never throws,
        // so any other content in this slice gives a false default.
        adMaterialInfo.videoVoice = jsonObject.optBoolean(decodeString(18, 28, 9084), new Boolean(decodeString(13, 18, 5156)).booleanValue());
        // The list is created even when the array is absent, leaving it empty instead of null.
        adMaterialInfo.materialFeatureList = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray(decodeString(28, 43, 6315));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdInfo.AdMaterialInfo.MaterialFeature materialFeature = new AdInfo.AdMaterialInfo.MaterialFeature();
                materialFeature.parseJson(optJSONArray.optJSONObject(i));
                adMaterialInfo.materialFeatureList.add(materialFeature);
            }
        }
    }

    @Override
    public JSONObject writeJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject jsonObject) {
        // Null input produces a fresh object, which is filled and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(43, 55, 8034), adMaterialInfo.materialType);
        JsonUtils.putValue(jsonObject, decodeString(55, 65, 4833), adMaterialInfo.videoVoice);
        JsonUtils.putValue(jsonObject, decodeString(65, 80, 4077), adMaterialInfo.materialFeatureList);
        return jsonObject;
    }
}
