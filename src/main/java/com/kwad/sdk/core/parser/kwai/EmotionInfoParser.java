/*
 * Reads and writes an EmotionInfo: id, name and package-id strings, integer type, size and index
 * fields, and three lists of nested objects. For each list, parseJson builds a fresh ArrayList.
 * When the JSON array exists, it creates one CDNUrl or EmotionCode per element and lets that
 * object parse its own sub-object. toJson writes the scalar fields and passes the lists to
 * JsonUtils.put unchanged. The two directions take their keys from separate parts of the encoded
 * table: 0 to 96 for parsing and 96 to 192 for writing.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.emotion.model.EmotionCode;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmotionInfoParser implements JsonParser<EmotionInfo> {
    /**
     * Each decode call picks a fixed range of this table. For example, the range 19 to 39 gives a
     * 20-character key, so inserting an entry would shift every later key.
     */
    private static short[] encoded = {4629, 4632, 4993, 5006, 4994, 5002, 8177, 8188, 8181, 8160, 822, 807, 805, 813, 807, 801, 803, 783, 802, 9103, 9095, 9093, 9118, 9091, 9093, 9092, 9123, 9095, 9099, 9101, 9103, 9145, 9095, 9099, 9094, 9094, 9151, 9112, 9094, 8925, 8917, 8919, 8908, 8913, 8919, 8918, 8945, 8917, 8921, 8927, 8925, 8954, 8913, 8927, 8941, 8906, 8916, 8837, 8845, 8847, 8852, 8841, 8847, 8846, 8867, 8847, 8836, 8837, 8851, 3663, 3665, 3676, 3660, 3664, 1790, 1779, 1791, 1777, 1790, 1762, 7126, 7147, 7130, 7132, 7134, 7154, 7125, 7135, 7134, 7107, 9055, 9083, 9052, 9046, 9047, 9034, 6506, 6503, 3423, 3408, 3420, 3412, 1988, 1993, 1984, 2005, 2421, 2404, 2406, 2414, 2404, 2402, 2400, 2380, 2401, 6309, 6317, 6319, 6324, 6313, 6319, 6318, 6281, 6317, 6305, 6311, 6309, 6291, 6317, 6305, 6316, 6316, 6293, 6322, 6316, 7409, 7417, 7419, 7392, 7421, 7419, 7418, 7389, 7417, 7413, 7411, 7409, 7382, 7421, 7411, 7361, 7398, 7416, 7253, 7261, 7263, 7236, 7257, 7263, 7262, 7283, 7263, 7252, 7253, 7235, 6406, 6424, 6421, 6405, 6425, 957, 944, 956, 946, 957, 929, 8847, 8882, 8835, 8837, 8839, 8875, 8844, 8838, 8839, 8858, 8212, 8240, 8215, 8221, 8220, 8193};

    // Decodes the XOR-masked characters encoded[start..end) with the given mask.
    private static String decode(int start, int end, int mask) {char[]chars=new char[end-start];for(int i=0;i<end-start;++i){chars[i]=(char)(mask^encoded[start+i]);}return new String(chars);}
    @Override
    public void parseJson(EmotionInfo emotionInfo, JSONObject json) {
        // A null object returns before any list is reset, so existing lists and fields stay as
        // they were.
        if (json == null) {
            return;
        }
        String idKey = decode(0, 2, 4732);
        emotionInfo.id = json.optString(idKey);
        // An explicit JSON null is stored as "", the same as a missing key.
        if (json.opt(idKey) == JSONObject.NULL) {
            emotionInfo.id = "";
        }
        String nameKey = decode(2, 6, 5103);
        emotionInfo.name = json.optString(nameKey);
        if (json.opt(nameKey) == JSONObject.NULL) {
            emotionInfo.name = "";
        }
        // optInt gives 0 when the key is absent or its value is not numeric; width, height,
        // mPageIndex and mIndex below behave the same way.
        emotionInfo.type = json.optInt(decode(6, 10, 8069));
        String packageIdKey = decode(10, 19, 838);
        emotionInfo.packageId = json.optString(packageIdKey);
        if (json.opt(packageIdKey) == JSONObject.NULL) {
            emotionInfo.packageId = "";
        }
        // The list is assigned before the lookup, so a missing array leaves an empty list, never
        // null or stale entries.
        emotionInfo.emotionImageSmallUrl = new ArrayList();
        JSONArray smallUrlArray = json.optJSONArray(decode(19, 39, 9194));
        if (smallUrlArray != null) {
            for (int i = 0; i < smallUrlArray.length(); i++) {
                CDNUrl smallUrl = new CDNUrl();
                // optJSONObject returns null for an element that is not an object, and that null
                // still goes to parseJson. The CDNUrl is added either way, so the list always has
                // as many entries as the array.
                smallUrl.parseJson(smallUrlArray.optJSONObject(i));
                emotionInfo.emotionImageSmallUrl.add(smallUrl);
            }
        }
        emotionInfo.emotionImageBigUrl = new ArrayList();
        JSONArray bigUrlArray = json.optJSONArray(decode(39, 57, 8888));
        if (bigUrlArray != null) {
            for (int i = 0; i < bigUrlArray.length(); i++) {
                CDNUrl bigUrl = new CDNUrl();
                bigUrl.parseJson(bigUrlArray.optJSONObject(i));
                emotionInfo.emotionImageBigUrl.add(bigUrl);
            }
        }
        // The same pattern applies here: one EmotionCode per array element, so a 3-element array
        // gives 3 entries, each parsing its own sub-object.
        emotionInfo.emotionCodes = new ArrayList();
        JSONArray codeArray = json.optJSONArray(decode(57, 69, 8928));
        if (codeArray != null) {
            for (int i = 0; i < codeArray.length(); i++) {
                EmotionCode emotionCode = new EmotionCode();
                emotionCode.parseJson(codeArray.optJSONObject(i));
                emotionInfo.emotionCodes.add(emotionCode);
            }
        }
        emotionInfo.width = json.optInt(decode(69, 74, 3640));
        emotionInfo.height = json.optInt(decode(74, 80, 1686));
        emotionInfo.mPageIndex = json.optInt(decode(80, 90, 7099));
        emotionInfo.mIndex = json.optInt(decode(90, 96, 9010));
    }

    @Override
    public JSONObject toJson(EmotionInfo emotionInfo, JSONObject json) {
        // Given a null target, a new object is created; otherwise the caller's object is filled in
        // and returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.put(json, decode(96, 98, 6403), emotionInfo.id);
        JsonUtils.put(json, decode(98, 102, 3377), emotionInfo.name);
        JsonUtils.put(json, decode(102, 106, 1968), emotionInfo.type);
        JsonUtils.put(json, decode(106, 115, 2309), emotionInfo.packageId);
        // The lists are passed as they are; how they are rendered into JSON is left to
        // JsonUtils.put.
        List<CDNUrl> emotionImageSmallUrl = emotionInfo.emotionImageSmallUrl;
        JsonUtils.put(json, decode(115, 135, 6336), emotionImageSmallUrl);
        List<CDNUrl> emotionImageBigUrl = emotionInfo.emotionImageBigUrl;
        JsonUtils.put(json, decode(135, 153, 7316), emotionImageBigUrl);
        List<EmotionCode> emotionCodes = emotionInfo.emotionCodes;
        JsonUtils.put(json, decode(153, 165, 7216), emotionCodes);
        JsonUtils.put(json, decode(165, 170, 6513), emotionInfo.width);
        JsonUtils.put(json, decode(170, 176, 981), emotionInfo.height);
        JsonUtils.put(json, decode(176, 186, 8930), emotionInfo.mPageIndex);
        JsonUtils.put(json, decode(186, 192, 8313), emotionInfo.mIndex);
        return json;
    }
}
