/*
 * Maps a page-parameters object used by a web view handler to and from a JSONObject. Every JSON
 * key is rebuilt at call time by decodeString, which XORs a slice of the static encodedValues
 * table with a per-key seed. parseJson and toJson take their keys from separate slices of the
 * table. parseJson copies fields out of the JSON and turns absent or null strings into empty text,
 * while toJson writes each field back through JsonUtils.putValue into a caller-supplied or new
 * object. The converter keeps no state between calls besides the constant table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.PageParamsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsPageParamsConverter implements JsonParser<PageParamsHandler.PageParams> {
    /**
     * Shared key table in which each key is a contiguous slice with its own seed; inserting or
     * removing an element shifts every later slice boundary used below.
     */
    private static short[] encodedValues = {9672, 9669, 9676, 9689, 1823, 1806, 1806, 1840, 1823, 1811, 1819, 4673, 4698, 4694,
            4735, 4688, 4700, 4692, 243, 224, 247, 246, 236, 234, 235, 5767, 5780, 5763, 5762,
            5784, 5790, 5791, 5810, 5790, 5781, 5780, 4067, 4082, 4082, 4049, 4075, 4088, 4071,
            5879, 5886, 5807, 7292, 7291, 7269, 3338, 3355, 3355, 3367, 3330, 3333, 3328,
            3928, 3922, 3934, 3935, 6768, 6769, 6759, 6775, 4622, 4639, 4639, 4646, 4619, 6622,
            6610, 6593, 6616, 6614, 6599, 6630, 6593, 6618, 9905, 9916, 9894, 9908, 9911, 9913,
            9904, 9881, 9908, 9915, 9905, 9916, 9915, 9906, 9861, 9908, 9906, 9904, 9873, 9904,
            9904, 9893, 9881, 9916, 9915, 9918, 5840, 5834, 5877, 5848, 5847, 5853, 5834, 5850,
            5848, 5833, 5852, 5866, 5836, 5833, 5833, 5846, 5835, 5837, 5852, 5853, 9620,
            9614, 9659, 9615, 9618, 9616, 9649, 9620, 9611, 9624, 7103, 7090, 7099, 7086,
            2955, 2970, 2970, 2980, 2955, 2951, 2959, 3362, 3385, 3381, 3356, 3379, 3391,
            3383, 9467, 9448, 9471, 9470, 9444, 9442, 9443, 6794, 6809, 6798, 6799, 6805,
            6803, 6802, 6847, 6803, 6808, 6809, 2330, 2315, 2315, 2344, 2322, 2305, 2334, 6837,
            6844, 6893, 9059, 9060, 9082, 35, 50, 50, 14, 43, 44, 41,
            2480, 2490, 2486, 2487, 1262, 1263, 1273, 1257, 5589, 5572, 5572, 5629, 5584, 9610,
            9606, 9621, 9612, 9602, 9619, 9650, 9621, 9614, 6813, 6800, 6794, 6808, 6811, 6805,
            6812, 6837, 6808, 6807, 6813, 6800, 6807, 6814, 6825, 6808, 6814, 6812, 6845,
            6812, 6812, 6793, 6837, 6800, 6807, 6802, 5952, 5978, 5989, 5960, 5959, 5965, 5978,
            5962, 5960, 5977, 5964, 6010, 5980, 5977, 5977, 5958, 5979, 5981, 5964, 5965, 8857,
            8835, 8886, 8834, 8863, 8861, 8892, 8857, 8838, 8853,

    };

    // XORs encodedValues[index, size) with seed to build a JSON key
    private static String decodeString(int index, int size, int seed) {
        // size is the exclusive end index, not a length: decodeString(4, 11, seed) yields 7
        // characters from elements 4 through 10, and an end below the start gives a negative array
        // size and throws.
        char[] chars = new char[size - index];
        for (int i = 0; i < size - index; i++) {
            // The XOR is done in int and then cast to char, which keeps the low 16 bits of each
            // result.
            chars[i] = (char) (encodedValues[index + i] ^ seed);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(PageParamsHandler.PageParams pageParams, JSONObject jsonObject) {
        // A null source leaves every field of pageParams as it was.
        if (jsonObject == null) {
            return;
        }

        // optInt gives 0 when the key is absent or not a number, so an earlier value of type is
        // overwritten either way.
        pageParams.type = jsonObject.optInt(decodeString(0, 4, 9660));

        pageParams.title = jsonObject.optString(decodeString(4, 11, 1918));
        // optString renders an explicit JSON null as the text "null", so this check replaces it
        // with empty text; an absent key already yields empty text.
        if (jsonObject.opt(decodeString(4, 11, 1918)) == JSONObject.NULL) {
            pageParams.title = "";
        }
        pageParams.subtitle = jsonObject.optString(decodeString(11, 18, 4657));
        if (jsonObject.opt(decodeString(11, 18, 4657)) == JSONObject.NULL) {
            pageParams.subtitle = "";
        }
        pageParams.description = jsonObject.optString(decodeString(18, 25, 133));
        if (jsonObject.opt(decodeString(18, 25, 133)) == JSONObject.NULL) {
            pageParams.description = "";
        }

        // Missing numeric keys set style and source to 0 rather than keeping earlier values.
        pageParams.style = jsonObject.optInt(decodeString(25, 36, 5873));
        pageParams.source = jsonObject.optInt(decodeString(36, 43, 3970));

        pageParams.iconUrl = jsonObject.optString(decodeString(43, 46, 5786));
        if (jsonObject.opt(decodeString(43, 46, 5786)) == JSONObject.NULL) {
            pageParams.iconUrl = "";
        }
        pageParams.imageUrl = jsonObject.optString(decodeString(46, 49, 7177));
        if (jsonObject.opt(decodeString(46, 49, 7177)) == JSONObject.NULL) {
            pageParams.imageUrl = "";
        }
        pageParams.linkUrl = jsonObject.optString(decodeString(49, 56, 3435));
        if (jsonObject.opt(decodeString(49, 56, 3435)) == JSONObject.NULL) {
            pageParams.linkUrl = "";
        }
        pageParams.buttonText = jsonObject.optString(decodeString(56, 60, 3889));
        if (jsonObject.opt(decodeString(56, 60, 3889)) == JSONObject.NULL) {
            pageParams.buttonText = "";
        }
        pageParams.appName = jsonObject.optString(decodeString(60, 64, 6676));
        if (jsonObject.opt(decodeString(60, 64, 6676)) == JSONObject.NULL) {
            pageParams.appName = "";
        }
        pageParams.packageName = jsonObject.optString(decodeString(64, 69, 4719));
        if (jsonObject.opt(decodeString(64, 69, 4719)) == JSONObject.NULL) {
            pageParams.packageName = "";
        }
        pageParams.extraData = jsonObject.optString(decodeString(69, 78, 6579));
        if (jsonObject.opt(decodeString(69, 78, 6579)) == JSONObject.NULL) {
            pageParams.extraData = "";
        }

        // optBoolean yields false for a missing key or for a value that is neither a boolean nor a
        // boolean-like string.
        pageParams.showClose = jsonObject.optBoolean(decodeString(78, 104, 9941));
        pageParams.autoClose = jsonObject.optBoolean(decodeString(104, 124, 5817));
        pageParams.fullScreen = jsonObject.optBoolean(decodeString(124, 134, 9725));
    }

    @Override
    public JSONObject toJson(PageParamsHandler.PageParams pageParams, JSONObject jsonObject) {
        // Passing null makes toJson allocate the result; otherwise keys are written into the
        // caller's object, which is then returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Each putValue call writes one field under a key decoded from element 134 onward, a
        // region of the table apart from the one parseJson reads.
        JsonUtils.putValue(jsonObject, decodeString(134, 138, 7115), pageParams.type);
        JsonUtils.putValue(jsonObject, decodeString(138, 145, 3050), pageParams.title);
        JsonUtils.putValue(jsonObject, decodeString(145, 152, 3410), pageParams.subtitle);
        JsonUtils.putValue(jsonObject, decodeString(152, 159, 9357), pageParams.description);

        JsonUtils.putValue(jsonObject, decodeString(159, 170, 6908), pageParams.style);

        JsonUtils.putValue(jsonObject, decodeString(170, 177, 2427), pageParams.source);

        JsonUtils.putValue(jsonObject, decodeString(177, 180, 6872), pageParams.iconUrl);
        JsonUtils.putValue(jsonObject, decodeString(180, 183, 8982), pageParams.imageUrl);
        JsonUtils.putValue(jsonObject, decodeString(183, 190, 66), pageParams.linkUrl);
        JsonUtils.putValue(jsonObject, decodeString(190, 194, 2521), pageParams.buttonText);
        JsonUtils.putValue(jsonObject, decodeString(194, 198, 1162), pageParams.appName);
        JsonUtils.putValue(jsonObject, decodeString(198, 203, 5556), pageParams.packageName);
        JsonUtils.putValue(jsonObject, decodeString(203, 212, 9703), pageParams.extraData);

        // These last three keys take the longest slices, 26, 20 and 10 elements, ending at element
        // 268.
        JsonUtils.putValue(jsonObject, decodeString(212, 238, 6905), pageParams.showClose);
        JsonUtils.putValue(jsonObject, decodeString(238, 258, 5929), pageParams.autoClose);
        JsonUtils.putValue(jsonObject, decodeString(258, 268, 8944), pageParams.fullScreen);

        return jsonObject;
    }
}
