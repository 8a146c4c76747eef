/*
 * Converts SdkConfigData.TemplateConfigMap, which holds nine TemplateConfig fields, to and from
 * JSON. fromJson pulls each nested object with optJSONObject and hands it to a fresh
 * TemplateConfig's parseJson, while toJson passes the TemplateConfig objects themselves to
 * JsonUtils.putValue. The nine read keys and nine write keys are all decoded from one static
 * encodedChars table: read keys occupy indices 0 to 190 and write keys 190 to 380.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TemplateConfigMapParser implements JsonParser<SdkConfigData.TemplateConfigMap> {
    @Override
    public void fromJson(SdkConfigData.TemplateConfigMap _tm, JSONObject _json) {
        // A null source leaves every field of the map as it was; otherwise all nine fields below
        // are replaced.
        if (_json == null) {
            return;
        }
        // A new TemplateConfig is assigned even when the key is missing or not an object. In that
        // case optJSONObject yields null, and that null is what parseJson receives. Any config
        // held before the call is discarded.
        _tm.downloadPopWindowConfig = new SdkConfigData.TemplateConfig();
        // decodeString(0, 23, 4370) turns indices 0 to 22 into a 23-character key. The next read
        // key starts at 23, so the slices must stay contiguous and must not overlap.
        _tm.downloadPopWindowConfig.parseJson(_json.optJSONObject(decodeString(0, 23, 4370)));
        _tm.interactPageConfig = new SdkConfigData.TemplateConfig();
        _tm.interactPageConfig.parseJson(_json.optJSONObject(decodeString(23, 41, 5570)));
        _tm.interactPageDialogTipsConfig = new SdkConfigData.TemplateConfig();
        _tm.interactPageDialogTipsConfig.parseJson(_json.optJSONObject(decodeString(41, 69, 9514)));
        _tm.insertScreenTemplateConfig = new SdkConfigData.TemplateConfig();
        _tm.insertScreenTemplateConfig.parseJson(_json.optJSONObject(decodeString(69, 95, 6069)));
        _tm.interstitialAdConfig = new SdkConfigData.TemplateConfig();
        _tm.interstitialAdConfig.parseJson(_json.optJSONObject(decodeString(95, 115, 2285)));
        _tm.couponOpenConfig = new SdkConfigData.TemplateConfig();
        _tm.couponOpenConfig.parseJson(_json.optJSONObject(decodeString(115, 131, 7010)));
        _tm.couponInfoConfig = new SdkConfigData.TemplateConfig();
        _tm.couponInfoConfig.parseJson(_json.optJSONObject(decodeString(131, 147, 292)));
        _tm.downloadLandingPageConfig = new SdkConfigData.TemplateConfig();
        _tm.downloadLandingPageConfig.parseJson(_json.optJSONObject(decodeString(147, 172, 2600)));
        _tm.rewardReflowConfig = new SdkConfigData.TemplateConfig();
        // This last read slice ends at 190, which is where the first write slice in toJson begins.
        _tm.rewardReflowConfig.parseJson(_json.optJSONObject(decodeString(172, 190, 7166)));
    }

    @Override
    public JSONObject toJson(SdkConfigData.TemplateConfigMap _tm, JSONObject _json) {
        // When the caller supplies a JSONObject, entries are added to it and that same instance is
        // returned; only a null argument gets a fresh object.
        JSONObject _jsonObject = _json;
        if (_json == null) {
            _jsonObject = new JSONObject();
        }
        // Each field is copied to a local before it is written. A field the caller left null is
        // still passed to putValue, and what happens then is up to JsonUtils.
        SdkConfigData.TemplateConfig templateConfig = _tm.downloadPopWindowConfig;
        // Write slices repeat the read slice lengths in the same order (23, 18, 28, 26, 20, 16,
        // 16, 25, 18) but use different XOR values, so the two sets of indices have to be kept in
        // step by hand.
        JsonUtils.putValue(_jsonObject, decodeString(190, 213, 7557), templateConfig);
        SdkConfigData.TemplateConfig templateConfig2 = _tm.interactPageConfig;
        JsonUtils.putValue(_jsonObject, decodeString(213, 231, 8060), templateConfig2);
        SdkConfigData.TemplateConfig templateConfig3 = _tm.interactPageDialogTipsConfig;
        JsonUtils.putValue(_jsonObject, decodeString(231, 259, 9851), templateConfig3);
        SdkConfigData.TemplateConfig templateConfig4 = _tm.insertScreenTemplateConfig;
        JsonUtils.putValue(_jsonObject, decodeString(259, 285, 5628), templateConfig4);
        SdkConfigData.TemplateConfig templateConfig5 = _tm.interstitialAdConfig;
        JsonUtils.putValue(_jsonObject, decodeString(285, 305, 6694), templateConfig5);
        SdkConfigData.TemplateConfig templateConfig6 = _tm.couponOpenConfig;
        JsonUtils.putValue(_jsonObject, decodeString(305, 321, 6100), templateConfig6);
        SdkConfigData.TemplateConfig templateConfig7 = _tm.couponInfoConfig;
        JsonUtils.putValue(_jsonObject, decodeString(321, 337, 7382), templateConfig7);
        SdkConfigData.TemplateConfig templateConfig8 = _tm.downloadLandingPageConfig;
        JsonUtils.putValue(_jsonObject, decodeString(337, 362, 5899), templateConfig8);
        SdkConfigData.TemplateConfig templateConfig9 = _tm.rewardReflowConfig;
        JsonUtils.putValue(_jsonObject, decodeString(362, 380, 5121), templateConfig9);
        return _jsonObject;
    }

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int n){
        // The result length is end minus start; for example, 213 minus 190 gives 23. An end below
        // start raises NegativeArraySizeException, and an end past the array raises
        // ArrayIndexOutOfBoundsException.
        char[] data = new char[end - start];
        for (int i=0;i<end-start;i++){
            // Each stored short is XORed with the same key n and narrowed to char, which keeps the
            // low 16 bits.
            data[i] = (char)(encodedChars[start + i] ^ n);
        }
        return new String(data);
    }

    /**
     * The table is static and shared by both directions. It holds no separators, so key boundaries
     * exist only in the start and end arguments above.
     */
    private static short[] encodedChars = {
            4470, 4477, 4453, 4476, 4478, 4477, 4467, 4470, 4418, 4477, 4450, 4421, 4475, 4476,
            4470, 4477, 4453, 4433, 4477, 4476, 4468, 4475, 4469, 5547, 5548, 5558, 5543, 5552, 5539, 5537, 5558, 5522,
            5539, 5541, 5543, 5505, 5549, 5548, 5540, 5547, 5541, 9539, 9540, 9566, 9551, 9560, 9547, 9545, 9566, 9594,
            9547, 9549, 9551, 9582, 9539, 9547, 9542, 9541, 9549, 9598, 9539, 9562, 9561, 9577, 9541, 9540, 9548, 9539,
            9549, 6108, 6107, 6086, 6096, 6087, 6081, 6118, 6102, 6087, 6096, 6096, 6107, 6113, 6096, 6104, 6085, 6105,
            6100, 6081, 6096, 6134, 6106, 6107, 6099, 6108, 6098, 2180, 2179, 2201, 2184, 2207, 2206, 2201, 2180, 2201,
            2180, 2188, 2177, 2220, 2185, 2222, 2178, 2179, 2187, 2180, 2186, 6913, 6925, 6935, 6930, 6925, 6924, 6957,
            6930, 6919, 6924, 6945, 6925, 6924, 6916, 6923, 6917, 327, 331, 337, 340, 331, 330, 365, 330, 322, 331, 359,
            331, 330, 322, 333, 323, 2636, 2631, 2655, 2630, 2628, 2631, 2633, 2636, 2660, 2633, 2630, 2636, 2625, 2630,
            2639, 2680, 2633, 2639, 2637, 2667, 2631, 2630, 2638, 2625, 2639, 7052, 7067, 7049, 7071, 7052, 7066, 7084,
            7067, 7064, 7058, 7057, 7049, 7101, 7057, 7056, 7064, 7063, 7065, 7649, 7658, 7666, 7659, 7657, 7658, 7652,
            7649, 7637, 7658, 7669, 7634, 7660, 7659, 7649, 7658, 7666, 7622, 7658, 7659, 7651, 7660, 7650, 7957, 7954,
            7944, 7961, 7950, 7965, 7967, 7944, 7980, 7965, 7963, 7961, 7999, 7955, 7954, 7962, 7957, 7963, 9746, 9749,
            9743, 9758, 9737, 9754, 9752, 9743, 9771, 9754, 9756, 9758, 9791, 9746, 9754, 9751, 9748, 9756, 9775, 9746,
            9739, 9736, 9784, 9748, 9749, 9757, 9746, 9756, 5525, 5522, 5519, 5529, 5518, 5512, 5551, 5535, 5518, 5529,
            5529, 5522, 5544, 5529, 5521, 5516, 5520, 5533, 5512, 5529, 5567, 5523, 5522, 5530, 5525, 5531, 6735, 6728,
            6738, 6723, 6740, 6741, 6738, 6735, 6738, 6735, 6727, 6730, 6759, 6722, 6757, 6729, 6728, 6720, 6735, 6721,
            6071, 6075, 6049, 6052, 6075, 6074, 6043, 6052, 6065, 6074, 6039, 6075, 6074, 6066, 6077, 6067, 7349, 7353,
            7331, 7334, 7353, 7352, 7327, 7352, 7344, 7353, 7317, 7353, 7352, 7344, 7359, 7345, 5999, 5988, 6012, 5989,
            5991, 5988, 5994, 5999, 5959, 5994, 5989, 5999, 5986, 5989, 5996, 5979, 5994, 5996, 5998, 5960, 5988, 5989,
            5997, 5986, 5996, 5235, 5220, 5238, 5216, 5235, 5221, 5203, 5220, 5223, 5229, 5230, 5238, 5186, 5230, 5231,
            5223, 5224, 5222,
    };

}
