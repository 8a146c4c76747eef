/*
 * Copies a JsShareParams between JSON and the object, covering its 29 fields. These include
 * strings such as title, content, imageUrl and linkUrl, and ints such as shareType, channel, mode,
 * width and height. parse reads every field in a fixed order, each with a key rebuilt by decode,
 * and writes straight into the passed object. toJson writes the same fields in the same order into
 * the supplied JSONObject or a new one. All keys come from one encodedChars table: parse uses
 * slices below index 257, and toJson uses slices from 257 to 514.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsShareHandler.JsShareParams;
import com.kwad.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class JsShareParamsParser implements JsonParser<JsShareParams> {
    private static short[] encodedChars;
    static {
        // Entries are consumed in contiguous slices, with each field's read key and write key in
        // their own ranges. The offsets in parse and toJson must line up with this table, so
        // inserting or removing an entry shifts every later key.
        encodedChars = new short[] { 4273, 4262, 4265, 4276, 4231, 4240, 4241, 4235, 4237, 4236, 5064, 5087, 5072, 5069, 5118, 5097, 5096, 5106, 5108, 5109, 5080, 5108, 5119, 5118, 2472, 2495, 2480, 2458, 2475, 2482, 2445, 2494, 2473, 2472, 2482, 2484, 2485, 930, 949, 954, 912, 929, 952, 903, 948, 931, 930, 952, 958, 959, 914, 958, 949, 948, 9458, 9445, 9450, 9429, 9464, 9457, 9444, 3397, 3412, 3412, 3442, 3393, 3414, 3415, 3405, 3403, 3402, 2250, 2267, 2267, 2277, 2250, 2246, 2254, 7960, 7945, 7945, 7984, 7965, 9517, 9510, 9509, 9512, 9515, 9510, 9475, 9518, 1290, 1320, 1286, 1291, 3336, 3337, 3354, 3333, 3343, 3337, 3391, 3333, 3339, 2719, 2708, 2693, 2694, 2718, 2691, 2714, 2725, 2696, 2689, 2708, 7577, 7573, 7578, 7553, 7570, 7573, 7575, 7552, 7553, 7558, 7569, 7558, 8954, 8952, 8947, 8946, 8955, 7287, 7286, 7269, 7290, 7280, 7286, 7249, 7265, 7282, 7293, 7287, 7892, 7880, 7919, 7874, 7883, 7902, 5603, 5609, 5603, 5604, 5621, 5629, 5574, 5621, 5602, 5603, 5625, 5631, 5630, 2997, 2985, 2971, 2986, 2995, 6513, 6524, 6515, 6522, 6504, 6524, 6522, 6520, 1136, 1139, 1151, 1149, 1136, 1145, 4291, 4291, 4319, 4306, 1339, 1323, 1338, 1325, 1325, 1318, 1311, 1313, 1324, 1340, 1312, 2826, 2842, 2827, 2844, 2844, 2839, 2865, 2844, 2832, 2846, 2833, 2829, 3263, 3259, 3251, 3263, 2184, 2182, 2190, 2179, 1106, 1117, 1111, 1089, 1116, 1114, 1111, 1146, 1111, 4358, 4362, 4360, 6433, 6438, 6451, 6438, 6439, 6433, 6416, 6451, 6432, 6426, 6455, 6459, 6453, 6458, 6438, 6578, 6575, 6578, 6570, 6563, 6532, 6567, 6580, 6542, 6563, 6575, 6561, 6574, 6578, 4918, 4897, 4910, 4915, 4864, 4887, 4886, 4876, 4874, 4875, 8476, 8459, 8452, 8473, 8490, 8509, 8508, 8486, 8480, 8481, 8460, 8480, 8491, 8490, 4629, 4610, 4621, 4647, 4630, 4623, 4656, 4611, 4628, 4629, 4623, 4617, 4616, 4199, 4208, 4223, 4181, 4196, 4221, 4162, 4209, 4198, 4199, 4221, 4219, 4218, 4183, 4219, 4208, 4209, 7189, 7170, 7181, 7218, 7199, 7190, 7171, 3450, 3435, 3435, 3405, 3454, 3433, 3432, 3442, 3444, 3445, 8011, 8026, 8026, 8036, 8011, 8007, 8015, 8816, 8801, 8801, 8792, 8821, 5301, 5310, 5309, 5296, 5299, 5310, 5275, 5302, 1005, 975, 993, 1004, 3286, 3287, 3268, 3291, 3281, 3287, 3297, 3291, 3285, 5267, 5272, 5257, 5258, 5266, 5263, 5270, 5289, 5252, 5261, 5272, 8161, 8173, 8162, 8185, 8170, 8173, 8175, 8184, 8185, 8190, 8169, 8190, 7794, 7792, 7803, 7802, 7795, 7837, 7836, 7823, 7824, 7834, 7836, 7867, 7819, 7832, 7831, 7837, 7762, 7758, 7785, 7748, 7757, 7768, 4550, 4556, 4550, 4545, 4560, 4568, 4579, 4560, 4551, 4550, 4572, 4570, 4571, 5660, 5632, 5682, 5635, 5658, 7220, 7225, 7222, 7231, 7213, 7225, 7231, 7229, 1827, 1824, 1836, 1838, 1827, 1834, 2453, 2453, 2441, 2436, 3456, 3472, 3457, 3478, 3478, 3485, 3492, 3482, 3479, 3463, 3483, 4400, 4384, 4401, 4390, 4390, 4397, 4363, 4390, 4394, 4388, 4395, 4407, 5924, 5920, 5928, 5924, 3170, 3180, 3172, 3177, 1627, 1620, 1630, 1608, 1621, 1619, 1630, 1651, 1630, 3513, 3509, 3511, 343, 336, 325, 336, 337, 343, 358, 325, 342, 364, 321, 333, 323, 332, 336, 2699, 2710, 2699, 2707, 2714, 2749, 2718, 2701, 2743, 2714, 2710, 2712, 2711, 2699, };
    }

    // Rebuilds a key string by XOR-ing a slice of the encoded table with the given base
    private static String decode(int offset, int end, int base) {
        // The array length is end minus offset; an end below offset would make the size negative
        // and throw NegativeArraySizeException.
        char[] chars = new char[end - offset];
        for (int i = 0; i < end - offset; i++) {
        // XOR of a short and an int gives an int, and the cast keeps its low 16 bits as the
        // character.
        chars[i] = (char) (encodedChars[offset + i] ^ base);
        }
        return new String(chars);
    }

    @Override
    public void parse(JsShareParams jsShareParams, JSONObject jsonObject) {
        // A null JSONObject leaves every field of jsShareParams as it was.
        if (jsonObject == null) {
            return;
        }

        // Each string field goes through the same two steps. optString supplies an empty string
        // for a missing key, and then an explicit JSON null is also replaced by an empty string,
        // so this method leaves no string field null.
        jsShareParams.title = jsonObject.optString(decode(0, 10, 4322));
        if (jsonObject.opt(decode(0, 10, 4322)) == JSONObject.NULL) {
            jsShareParams.title = "";
        }
        // Int fields use optInt, which gives 0 for a missing key or a non-numeric value, so a
        // share type, channel or count of 0 looks the same as an absent field.
        jsShareParams.shareType = jsonObject.optInt(decode(10, 24, 5019));
        jsShareParams.content = jsonObject.optString(decode(24, 37, 2523));
        if (jsonObject.opt(decode(24, 37, 2523)) == JSONObject.NULL) {
            jsShareParams.content = "";
        }
        // A numeric string in JSON is converted by optInt, so a channel written as text still
        // yields its number; other text yields 0.
        jsShareParams.channel = jsonObject.optInt(decode(37, 54, 977));
        jsShareParams.mode = jsonObject.optInt(decode(54, 61, 9345));
        jsShareParams.imageUrl = jsonObject.optString(decode(61, 71, 3364));
        if (jsonObject.opt(decode(61, 71, 3364)) == JSONObject.NULL) {
            jsShareParams.imageUrl = "";
        }
        // The key is decoded twice per string field, once for optString and once for the null
        // check. Both calls use the same slice and base, so they produce the same key.
        jsShareParams.linkUrl = jsonObject.optString(decode(71, 78, 2219));
        if (jsonObject.opt(decode(71, 78, 2219)) == JSONObject.NULL) {
            jsShareParams.linkUrl = "";
        }
        jsShareParams.appId = jsonObject.optString(decode(78, 83, 8057));
        if (jsonObject.opt(decode(78, 83, 8057)) == JSONObject.NULL) {
            jsShareParams.appId = "";
        }
        jsShareParams.appName = jsonObject.optString(decode(83, 91, 9546));
        if (jsonObject.opt(decode(83, 91, 9546)) == JSONObject.NULL) {
            jsShareParams.appName = "";
        }
        jsShareParams.appKey = jsonObject.optString(decode(91, 95, 1391));
        if (jsonObject.opt(decode(91, 95, 1391)) == JSONObject.NULL) {
            jsShareParams.appKey = "";
        }
        jsShareParams.packageName = jsonObject.optString(decode(95, 104, 3436));
        if (jsonObject.opt(decode(95, 104, 3436)) == JSONObject.NULL) {
            jsShareParams.packageName = "";
        }
        jsShareParams.scheme = jsonObject.optString(decode(104, 115, 2801));
        if (jsonObject.opt(decode(104, 115, 2801)) == JSONObject.NULL) {
            jsShareParams.scheme = "";
        }
        jsShareParams.miniProgramId = jsonObject.optString(decode(115, 127, 7668));
        if (jsonObject.opt(decode(115, 127, 7668)) == JSONObject.NULL) {
            jsShareParams.miniProgramId = "";
        }
        // miniProgramPath uses a five-entry slice, 127 to 132, while miniProgramId and
        // miniProgramType use 12 and 11 entries; the slice length fixes each key's length.
        jsShareParams.miniProgramPath = jsonObject.optString(decode(127, 132, 8855));
        if (jsonObject.opt(decode(127, 132, 8855)) == JSONObject.NULL) {
            jsShareParams.miniProgramPath = "";
        }
        jsShareParams.miniProgramType = jsonObject.optString(decode(132, 143, 7187));
        if (jsonObject.opt(decode(132, 143, 7187)) == JSONObject.NULL) {
            jsShareParams.miniProgramType = "";
        }
        jsShareParams.posterType = jsonObject.optInt(decode(143, 149, 7867));
        jsShareParams.posterUrl = jsonObject.optString(decode(149, 162, 5520));
        if (jsonObject.opt(decode(149, 162, 5520)) == JSONObject.NULL) {
            jsShareParams.posterUrl = "";
        }
        jsShareParams.flag = jsonObject.optInt(decode(162, 167, 3034));
        jsShareParams.extra = jsonObject.optString(decode(167, 175, 6429));
        if (jsonObject.opt(decode(167, 175, 6429)) == JSONObject.NULL) {
            jsShareParams.extra = "";
        }
        jsShareParams.source = jsonObject.optString(decode(175, 181, 1052));
        if (jsonObject.opt(decode(175, 181, 1052)) == JSONObject.NULL) {
            jsShareParams.source = "";
        }
        jsShareParams.tag = jsonObject.optString(decode(181, 185, 4278));
        if (jsonObject.opt(decode(181, 185, 4278)) == JSONObject.NULL) {
            jsShareParams.tag = "";
        }
        // width and height are read as ints, so a fractional JSON number is cut to its integer
        // part by optInt.
        jsShareParams.width = jsonObject.optInt(decode(185, 196, 1352));
        jsShareParams.height = jsonObject.optInt(decode(196, 208, 2937));
        jsShareParams.coverUrl = jsonObject.optString(decode(208, 212, 3286));
        if (jsonObject.opt(decode(208, 212, 3286)) == JSONObject.NULL) {
            jsShareParams.coverUrl = "";
        }
        jsShareParams.thumbUrl = jsonObject.optString(decode(212, 216, 2279));
        if (jsonObject.opt(decode(212, 216, 2279)) == JSONObject.NULL) {
            jsShareParams.thumbUrl = "";
        }
        jsShareParams.qrUrl = jsonObject.optString(decode(216, 225, 1075));
        if (jsonObject.opt(decode(216, 225, 1075)) == JSONObject.NULL) {
            jsShareParams.qrUrl = "";
        }
        // hint uses a three-entry slice, 225 to 228, the shortest key in parse.
        jsShareParams.hint = jsonObject.optString(decode(225, 228, 4459));
        if (jsonObject.opt(decode(225, 228, 4459)) == JSONObject.NULL) {
            jsShareParams.hint = "";
        }
        // duration and count are the last reads, and their slices end at 243 and 257, where
        // toJson's slices begin.
        jsShareParams.duration = jsonObject.optInt(decode(228, 243, 6482));
        jsShareParams.count = jsonObject.optInt(decode(243, 257, 6598));
    }

    @Override
    public JSONObject toJson(JsShareParams jsShareParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            // Without a supplied object a new one is created; otherwise the fields are added to
            // the caller's object, and that same instance is returned.
            jsonObject = new JSONObject();
        }
        // Fields are written in the order parse reads them, each key decoded from its own slice
        // and base; for example, decode(257, 267, 4965) gives the ten-character key used for
        // title.
        JSONUtils.put(jsonObject, decode(257, 267, 4965), jsShareParams.title);
        JSONUtils.put(jsonObject, decode(267, 281, 8527), jsShareParams.shareType);
        JSONUtils.put(jsonObject, decode(281, 294, 4710), jsShareParams.content);
        JSONUtils.put(jsonObject, decode(294, 311, 4116), jsShareParams.channel);
        JSONUtils.put(jsonObject, decode(311, 318, 7270), jsShareParams.mode);
        JSONUtils.put(jsonObject, decode(318, 328, 3355), jsShareParams.imageUrl);
        JSONUtils.put(jsonObject, decode(328, 335, 7978), jsShareParams.linkUrl);
        JSONUtils.put(jsonObject, decode(335, 340, 8721), jsShareParams.appId);
        JSONUtils.put(jsonObject, decode(340, 348, 5330), jsShareParams.appName);
        JSONUtils.put(jsonObject, decode(348, 352, 904), jsShareParams.appKey);
        JSONUtils.put(jsonObject, decode(352, 361, 3250), jsShareParams.packageName);
        JSONUtils.put(jsonObject, decode(361, 372, 5373), jsShareParams.scheme);
        JSONUtils.put(jsonObject, decode(372, 384, 8076), jsShareParams.miniProgramId);
        JSONUtils.put(jsonObject, decode(384, 389, 7711), jsShareParams.miniProgramPath);
        JSONUtils.put(jsonObject, decode(389, 400, 7929), jsShareParams.miniProgramType);
        JSONUtils.put(jsonObject, decode(400, 406, 7741), jsShareParams.posterType);
        JSONUtils.put(jsonObject, decode(406, 419, 4533), jsShareParams.posterUrl);
        // flag is written as the int it holds, which is 0 when parse found no value for it.
        JSONUtils.put(jsonObject, decode(419, 424, 5747), jsShareParams.flag);
        JSONUtils.put(jsonObject, decode(424, 432, 7256), jsShareParams.extra);
        JSONUtils.put(jsonObject, decode(432, 438, 1871), jsShareParams.source);
        JSONUtils.put(jsonObject, decode(438, 442, 2528), jsShareParams.tag);
        JSONUtils.put(jsonObject, decode(442, 453, 3571), jsShareParams.width);
        JSONUtils.put(jsonObject, decode(453, 465, 4419), jsShareParams.height);
        JSONUtils.put(jsonObject, decode(465, 469, 5965), jsShareParams.coverUrl);
        JSONUtils.put(jsonObject, decode(469, 473, 3085), jsShareParams.thumbUrl);
        JSONUtils.put(jsonObject, decode(473, 482, 1594), jsShareParams.qrUrl);
        JSONUtils.put(jsonObject, decode(482, 485, 3540), jsShareParams.hint);
        JSONUtils.put(jsonObject, decode(485, 500, 292), jsShareParams.duration);
        // The count slice, 500 to 514, is the last one used, so encodedChars must hold at least
        // 514 entries.
        JSONUtils.put(jsonObject, decode(500, 514, 2815), jsShareParams.count);
        return jsonObject;
    }

}
