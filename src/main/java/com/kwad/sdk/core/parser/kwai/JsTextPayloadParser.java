/*
 * Converts a text payload sent through a web JS handler between a JSONObject and a TextPayload. It
 * has seven string fields, one int count and one long timestamp. fromJson maps a JSON null or an
 * absent key to an empty string for each text field. toJson writes all nine fields back. Keys come
 * from decodeString over the shared encodedChars table: indices 0 to 52 for reading and 53 to 105
 * for writing.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.webview.jshandler.JsHandlerPayload;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsTextPayloadParser implements JsonParser<JsHandlerPayload.TextPayload> {
    /**
     * Keys are stored as back-to-back runs of varying length, from three to eleven entries each,
     * and each run is decoded with its own key.
     */
    private static short[] encodedChars = {2582, 2567, 2567, 2617, 2582, 2586, 2578, 5306, 5281, 5293, 5252, 5291, 5287, 5295, 4517, 4534, 4513, 4512, 4538, 4540, 4541, 6464, 6483, 6468, 6469, 6495, 6489, 6488, 6517, 6489, 6482, 6483, 4531, 4514, 4514, 4481, 4539, 4520, 4535, 2903, 2910, 2831, 4341, 4338, 4332, 570, 560, 572, 573, 2092, 2093, 2107, 2091, 7509, 7492, 7492, 7546, 7509, 7513, 7505, 253, 230, 234, 195, 236, 224, 232, 6830, 6845, 6826, 6827, 6833, 6839, 6838, 9270, 9253, 9266, 9267, 9257, 9263, 9262, 9219, 9263, 9252, 9253, 7699, 7682, 7682, 7713, 7707, 7688, 7703, 6068, 6077, 6124, 2690, 2693, 2715, 7442, 7448, 7444, 7445, 3854, 3855, 3865, 3849};

    // Decodes encodedChars[start, end) by XOR with the given key.
    private static String decodeString(int start, int end, int key) {
        // end must be at least start, or the array allocation throws.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(JsHandlerPayload.TextPayload textPayload, JSONObject json) {
        // With a null object none of the nine fields change.
        if (json != null) {
            String text1Key = decodeString(0, 7, 2679);
            textPayload.text1 = json.optString(text1Key);
            // optString writes a JSON null out as text, so this reference check resets it to the
            // empty string that an absent key would also give.
            if (json.opt(text1Key) == JSONObject.NULL) {
                textPayload.text1 = "";
            }
            String text2Key = decodeString(7, 14, 5322);
            textPayload.text2 = json.optString(text2Key);
            if (json.opt(text2Key) == JSONObject.NULL) {
                textPayload.text2 = "";
            }
            String text3Key = decodeString(14, 21, 4563);
            textPayload.text3 = json.optString(text3Key);
            if (json.opt(text3Key) == JSONObject.NULL) {
                textPayload.text3 = "";
            }
            // optInt returns 0 for an absent or non-numeric count.
            textPayload.count = json.optInt(decodeString(21, 32, 6454));
            // optLong returns 0 when the timestamp is absent.
            textPayload.timestamp = json.optLong(decodeString(32, 39, 4562));
            // text4 and text5 use three-entry runs (39 to 41 and 42 to 44), and text6 and text7
            // use four-entry runs.
            String text4Key = decodeString(39, 42, 2874);
            textPayload.text4 = json.optString(text4Key);
            if (json.opt(text4Key) == JSONObject.NULL) {
                textPayload.text4 = "";
            }
            String text5Key = decodeString(42, 45, 4224);
            textPayload.text5 = json.optString(text5Key);
            if (json.opt(text5Key) == JSONObject.NULL) {
                textPayload.text5 = "";
            }
            String text6Key = decodeString(45, 49, 595);
            textPayload.text6 = json.optString(text6Key);
            if (json.opt(text6Key) == JSONObject.NULL) {
                textPayload.text6 = "";
            }
            String text7Key = decodeString(49, 53, 2120);
            textPayload.text7 = json.optString(text7Key);
            if (json.opt(text7Key) == JSONObject.NULL) {
                textPayload.text7 = "";
            }
        }
    }

    @Override
    public JSONObject toJson(JsHandlerPayload.TextPayload textPayload, JSONObject json) {
        // A null target is replaced by a new object, so the caller always gets one back.
        if (json == null) {
            json = new JSONObject();
        }
        String text1 = textPayload.text1;
        // result and json are the same object, so all nine puts go into the returned object.
        JSONObject result = json;
        JsonUtils.put(json, decodeString(53, 60, 7476), text1);
        JsonUtils.put(result, decodeString(60, 67, 141), textPayload.text2);
        JsonUtils.put(result, decodeString(67, 74, 6872), textPayload.text3);
        JsonUtils.put(result, decodeString(74, 85, 9280), textPayload.count);
        JsonUtils.put(result, decodeString(85, 92, 7794), textPayload.timestamp);
        JsonUtils.put(result, decodeString(92, 95, 6105), textPayload.text4);
        JsonUtils.put(result, decodeString(95, 98, 2807), textPayload.text5);
        JsonUtils.put(result, decodeString(98, 102, 7547), textPayload.text6);
        // text7 is the last entry; its key is the final run, indices 102 to 105, so the table must
        // hold at least 106 entries.
        JsonUtils.put(result, decodeString(102, 106, 3946), textPayload.text7);
        return json;
    }
}
