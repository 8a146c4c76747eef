/*
 * Reads and writes the two string fields, first and second, of a
 * ConfigHolderItem.StringPairConfig. Each key is four chars long and decoded by decodeString:
 * reading uses slices 0 to 8 and writing uses slices 8 to 16.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.config.item.ConfigHolderItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class StringPairConfigParser implements JsonParser<ConfigHolderItem.StringPairConfig> {
    private static short[] scrambledChars = new short[]{(short) 8300, (short) 8296, (short) 8288, (short) 8300, (short) 352, (short) 366, (short) 358, (short) 363, (short) 2166, (short) 2162, (short) 2170, (short) 2166, (short) 4218, (short) 4212, (short) 4220, (short) 4209};

    // XOR-decodes the slice [start, end) of scrambledChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (scrambledChars[start + i] ^ key);
        }
        return new String(result);
    }

    @Override
    public void parseJson(ConfigHolderItem.StringPairConfig stringPairConfig, JSONObject jsonObject) {
        // Only a non-null object changes the config. Both fields are then replaced, with "" for an
        // absent key.
        if (jsonObject != null) {
            String protoKey = decodeString(0, 4, 8197);
            stringPairConfig.first = jsonObject.optString(protoKey);
            // An explicit JSON null is set to "" so it reads the same as an absent key.
            if (jsonObject.opt(protoKey) == JSONObject.NULL) {
                stringPairConfig.first = "";
            }
            String protoKey2 = decodeString(4, 8, 271);
            stringPairConfig.second = jsonObject.optString(protoKey2);
            if (jsonObject.opt(protoKey2) == JSONObject.NULL) {
                stringPairConfig.second = "";
            }
        }
    }

    @Override
    public JSONObject toJson(ConfigHolderItem.StringPairConfig stringPairConfig, JSONObject jsonObject) {
        // Returns the caller's object with both fields added, or a new one when null is passed.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(8, 12, 2079), stringPairConfig.first);
        JsonUtils.putValue(jsonObject, decodeString(12, 16, 4117), stringPairConfig.second);
        return jsonObject;
    }
}
