/*
 * Maps a PhotoAd's request flags and widget position between the model and a JSONObject. Each JSON
 * key is built at call time by decode, which XORs a slice of the static short table with a
 * per-call key. parseJson and toJson take their keys from separate slices of that table. parseJson
 * overwrites all eight fields from the given object, and toJson writes the same eight fields into
 * a supplied or fresh object and returns it.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.response.model.PhotoAd;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoAdConverter implements com.kwad.sdk.core.JsonParser<PhotoAd> {
    /**
     * Holds the encoded characters for every key and fallback used below. Slices are addressed by
     * fixed start and end indices, so inserting or removing an entry shifts every decode range
     * after it.
     */
    private static short[] encodedStrings = {4529, 4534, 4539, 4516, 4530, 3671, 3648, 3668, 3664, 3648, 3670, 3665, 3701, 3652, 3665, 3654, 3661, 3684, 3649, 4188, 4171, 4191, 4187, 4171, 4189, 4186, 4222, 4175, 4186, 4173, 4166, 4203, 4173, 7925, 7915, 7910, 7909, 7911, 7926, 7875, 7910, 7890, 7917, 7921, 7915, 7926, 7915, 7917, 7916, 1148, 1131, 1151, 1147, 1131, 1149, 1146, 1113, 1127, 1130, 1129, 1131, 1146, 1103, 1130, 4898, 4917, 4897, 4901, 4917, 4899, 4900, 4882, 4913, 4926, 4926, 4917, 4898, 4881, 4916, 7383, 7360, 7380, 7376, 7360, 7382, 7377, 7396, 7362, 7362, 7383, 7360, 7362, 7364, 7377, 7360, 7396, 7361, 2963, 2965, 2962, 2946, 2768, 2759, 2771, 2775, 2759, 2769, 2774, 2790, 2779, 2764, 2755, 2767, 2763, 2753, 2800, 2759, 2773, 2755, 2768, 2758, 2787, 2758, 1816, 1807, 1819, 1823, 1807, 1817, 1822, 1827, 1796, 1817, 1807, 1816, 1822, 1849, 1801, 1816, 1807, 1807, 1796, 1835, 1806, 8696, 8687, 8699, 8703, 8687, 8697, 8702, 8666, 8683, 8702, 8681, 8674, 8651, 8686, 8539, 8524, 8536, 8540, 8524, 8538, 8541, 8569, 8520, 8541, 8522, 8513, 8556, 8522, 4259, 4285, 4272, 4275, 4273, 4256, 4245, 4272, 4228, 4283, 4263, 4285, 4256, 4285, 4283, 4282, 1607, 1616, 1604, 1600, 1616, 1606, 1601, 1634, 1628, 1617, 1618, 1616, 1601, 1652, 1617, 142, 153, 141, 137, 153, 143, 136, 190, 157, 146, 146, 153, 142, 189, 152, 7913, 7934, 7914, 7918, 7934, 7912, 7919, 7898, 7932, 7932, 7913, 7934, 7932, 7930, 7919, 7934, 7898, 7935, 3162, 3149, 3161, 3165, 3149, 3163, 3164, 3180, 3153, 3142, 3145, 3141, 3137, 3147, 3194, 3149, 3167, 3145, 3162, 3148, 3177, 3148, 7072, 7095, 7075, 7079, 7095, 7073, 7078, 7067, 7100, 7073, 7095, 7072, 7078, 7041, 7089, 7072, 7095, 7095, 7100, 7059, 7094};

    /**
     * Builds end minus start characters, each the table entry at start plus i XORed with key and
     * narrowed to char. For example, decode(5, 19, 3621) yields a 14-character string. The string
     * is rebuilt on every call and is not cached.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int i = 0;
        while(i < end - start) {
            chars[i] = ((char)(PhotoAdConverter.encodedStrings[start + i] ^ key));
            ++i;
        }

        return new String(chars);
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public void parseJson(PhotoAd ad, JSONObject json) {
        // A null object leaves the model untouched rather than resetting its fields.
        if(json == null) {
            return;
        }

        // The fallback is new Boolean applied to a decoded string, which is true only if that
        // string equals true, ignoring case. The boolean reads below reuse this same fallback
        // slice, except one.
        ad.requestPatchAd = json.optBoolean(PhotoAdConverter.decode(5, 19, 3621), new Boolean(PhotoAdConverter.decode(0, 5, 4567)).booleanValue());
        ad.requestPatchEc = json.optBoolean(PhotoAdConverter.decode(19, 33, 4142), new Boolean(PhotoAdConverter.decode(0, 5, 4567)).booleanValue());
        // optInt gives 0 when the key is absent or its value is not numeric.
        ad.widgetAdPosition = json.optInt(PhotoAdConverter.decode(33, 49, 7810));
        ad.requestWidgetAd = json.optBoolean(PhotoAdConverter.decode(49, 64, 1038), new Boolean(PhotoAdConverter.decode(0, 5, 4567)).booleanValue());
        ad.requestBannerAd = json.optBoolean(PhotoAdConverter.decode(64, 79, 4944), new Boolean(PhotoAdConverter.decode(0, 5, 4567)).booleanValue());
        ad.requestAggregateAd = json.optBoolean(PhotoAdConverter.decode(79, 97, 7333), new Boolean(PhotoAdConverter.decode(0, 5, 4567)).booleanValue());
        // Unlike the other flags, this fallback is decoded from slice 97 to 101 instead of 0 to 5,
        // so its default can differ.
        ad.requestDynamicRewardAd = json.optBoolean(PhotoAdConverter.decode(101, 123, 2722), new Boolean(PhotoAdConverter.decode(97, 101, 3047)).booleanValue());
        ad.requestInsertScreenAd = json.optBoolean(PhotoAdConverter.decode(123, 144, 1898), new Boolean(PhotoAdConverter.decode(0, 5, 4567)).booleanValue());
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public JSONObject toJson(PhotoAd ad, JSONObject json) {
        // Fields are added to the caller's object when one is given, so its existing entries stay
        // and that same object is returned.
        JSONObject result = json == null ? new JSONObject() : json;
        JsonUtils.putValue(result, PhotoAdConverter.decode(144, 158, 8586), ad.requestPatchAd);
        JsonUtils.putValue(result, PhotoAdConverter.decode(158, 172, 8489), ad.requestPatchEc);
        JsonUtils.putValue(result, PhotoAdConverter.decode(172, 188, 4308), ad.widgetAdPosition);
        JsonUtils.putValue(result, PhotoAdConverter.decode(188, 203, 1589), ad.requestWidgetAd);
        JsonUtils.putValue(result, PhotoAdConverter.decode(203, 218, 252), ad.requestBannerAd);
        JsonUtils.putValue(result, PhotoAdConverter.decode(218, 236, 7835), ad.requestAggregateAd);
        JsonUtils.putValue(result, PhotoAdConverter.decode(236, 258, 3112), ad.requestDynamicRewardAd);
        JsonUtils.putValue(result, PhotoAdConverter.decode(258, 279, 7122), ad.requestInsertScreenAd);
        return result;
    }
}
