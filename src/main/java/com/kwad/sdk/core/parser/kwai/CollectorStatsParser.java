/*
 * Converts a CollectorStats object to and from a JSONObject, reading or writing its statType and
 * count as ints. Key names come from decodeString, which XORs slices of encodedChars with a
 * per-call key, so the parser holds no plain key strings.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.collector.kwai.CollectorStats;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CollectorStatsParser implements JsonParser<CollectorStats> {
    /**
     * Holds four keys: [0,10) and [10,26) are read by parseJson, and [26,36) and [36,52) are
     * written by toJson.
     */
    private static short[] encodedChars = {5954, 5978, 5981, 5980, 5975, 6001, 5981, 5959, 5980, 5958, 8377, 8379, 8364, 8369, 8366, 8381, 8328, 8368, 8375, 8374, 8381, 8347, 8375, 8365, 8374, 8364, 4279, 4271, 4264, 4265, 4258, 4228, 4264, 4274, 4265, 4275, 6272, 6274, 6293, 6280, 6295, 6276, 6321, 6281, 6286, 6287, 6276, 6306, 6286, 6292, 6287, 6293};

    @Override
    public void parseJson(CollectorStats json, JSONObject jsonObject) {
        // Nothing changes on a null object. optInt gives 0 for an absent or non-numeric value, so
        // a missing count reads as 0.
        if (jsonObject != null) {
            json.statType = jsonObject.optInt(decodeString(0, 10, 5938));
            json.count = jsonObject.optInt(decodeString(10, 26, 8408));
        }
    }

    @Override
    public JSONObject toJson(CollectorStats json, JSONObject jsonObject) {
        // Writing into a caller-supplied object keeps its other entries; a null argument gets a
        // new, empty object.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(26, 36, 4295), json.statType);
        JsonUtils.putValue(jsonObject, decodeString(36, 52, 6369), json.count);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // For the slice [10,26) this allocates 16 chars; every entry is XORed with the same key.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
