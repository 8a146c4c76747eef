/*
 * Converts a SdkConfigData.TemplateConfig, three strings for an H5 template URL, version and
 * checksum, to and from a JSONObject. parseJson reads each string and maps an absent or JSON-null
 * value to an empty string, so the fields are never null after a non-null parse. toJson writes all
 * three through JsonUtils.putValue, and key names come from XOR-decoding slices of encodedChars.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TemplateConfigParser implements JsonParser<SdkConfigData.TemplateConfig> {
    /**
     * The first three slices, up to index 24, are read keys; slices [24,29), [29,38) and [38,48)
     * are write keys.
     */
    private static short[] encodedChars = {342, 267, 363, 332, 338, 5213, 5120, 5219, 5200, 5191, 5190, 5212, 5210, 5211, 7449, 7492, 7474, 7449, 7444, 7442, 7450, 7426, 7428, 7452, 2313, 2388, 2356, 2323, 2317, 4078, 4019, 4048, 4067, 4084, 4085, 4079, 4073, 4072, 9419, 9366, 9440, 9419, 9414, 9408, 9416, 9424, 9430, 9422};

    @Override
    public void parseJson(SdkConfigData.TemplateConfig json, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString already yields an empty string for a missing key, but it renders an
            // explicit JSON null as the text "null". The opt check below catches that case.
            json.h5Url = jsonObject.optString(decodeString(0, 5, 318));
            if (jsonObject.opt(decodeString(0, 5, 318)) == JSONObject.NULL) {
                json.h5Url = "";
            }

            // Same pattern as h5Url, with the key decoded once for the read and once for the null
            // test.
            json.h5Version = jsonObject.optString(decodeString(5, 14, 5173));
            if (jsonObject.opt(decodeString(5, 14, 5173)) == JSONObject.NULL) {
                json.h5Version = "";
            }

            // The checksum gets the same null handling, so a JSON null never reaches callers as
            // the text "null".
            json.h5Checksum = jsonObject.optString(decodeString(14, 24, 7537));
            if (jsonObject.opt(decodeString(14, 24, 7537)) == JSONObject.NULL) {
                json.h5Checksum = "";
            }

        }
    }

    @Override
    public JSONObject toJson(SdkConfigData.TemplateConfig json, JSONObject jsonObject) {
        // A supplied object is written into and returned; a null one is replaced by a new
        // JSONObject.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(24, 29, 2401), json.h5Url);
        JsonUtils.putValue(jsonObject, decodeString(29, 38, 3974), json.h5Version);
        JsonUtils.putValue(jsonObject, decodeString(38, 48, 9379), json.h5Checksum);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // decodeString(38, 48, 9379) yields a 10-char key.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
