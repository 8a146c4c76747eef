package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class MaterialSizeJsonParser implements JsonParser<AdInfo.MaterialSize> {
    /**
     * Read keys sit at 0-5 and 5-11, and write keys at 11-16 and 16-22.
     */
    private static short[] encodedKeys = new short[]{(short) 5743, (short) 5745, (short) 5756, (short) 5740, (short) 5744, (short) 5165, (short) 5152, (short) 5164, (short) 5154, (short) 5165, (short) 5169, (short) 8752, (short) 8750, (short) 8739, (short) 8755, (short) 8751, (short) 7422, (short) 7411, (short) 7423, (short) 7409, (short) 7422, (short) 7394};

    // Decodes a JSON key from the XOR-obfuscated table.
    private static String decodeKey(int start, int end, int xorKey) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedKeys[start + index] ^ xorKey);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdInfo.MaterialSize materialSize, JSONObject json) {
        if (json != null) {
            // Missing or non-numeric values give 0, so a 0 by 0 size cannot be told apart from an
            // absent one.
            materialSize.width = json.optInt(decodeKey(0, 5, 5656));
            materialSize.height = json.optInt(decodeKey(5, 11, 5189));
        }
    }

    @Override
    public JSONObject toJson(AdInfo.MaterialSize materialSize, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeKey(11, 16, 8775), materialSize.width);
        JsonUtils.putValue(json, decodeKey(16, 22, 7318), materialSize.height);
        return json;
    }
}
