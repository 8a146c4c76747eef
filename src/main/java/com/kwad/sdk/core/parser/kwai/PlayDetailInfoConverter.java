/*
 * Converts an AdStyleInfo.PlayDetailInfo, an int type plus seven nested style sections, to and
 * from a JSONObject. The type is read directly. Each section is created fresh and parses its own
 * sub-object, taken under a key that decode rebuilds from the static short table by XOR. toJson
 * hands the type and the seven sections to JsonUtils.putValue in the same order, using keys from
 * the second half of the table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PlayDetailInfoConverter implements com.kwad.sdk.core.JsonParser<AdStyleInfo.PlayDetailInfo> {
    /**
     * Encoded key characters addressed by fixed ranges: 0 to 103 for parseJson and 103 to 206 for
     * toJson.
     */
    private static short[] encodedStrings = {8163, 8174, 8167, 8178, 7730, 7731, 7714, 7735, 7743, 7738, 7681, 7731, 7732, 7701, 7735, 7716, 7730, 7711, 7736, 7728, 7737, 249, 248, 233, 252, 244, 241, 201, 242, 237, 201, 242, 242, 241, 223, 252, 239, 212, 243, 251, 242, 1162, 1160, 1183, 1154, 1156, 1157, 1193, 1162, 1177, 1186, 1157, 1165, 1156, 4155, 4138, 4159, 4136, 4131, 4106, 4143, 4098, 4133, 4141, 4132, 3520, 3550, 3539, 3536, 3538, 3523, 3574, 3539, 3582, 3545, 3537, 3544, 2429, 2428, 2413, 2424, 2416, 2421, 2394, 2422, 2420, 2420, 2422, 2423, 2384, 2423, 2431, 2422, 3913, 3935, 3916, 3930, 3948, 3913, 3940, 3907, 3915, 3906, 8735, 8722, 8731, 8718, 4105, 4104, 4121, 4108, 4100, 4097, 4154, 4104, 4111, 4142, 4108, 4127, 4105, 4132, 4099, 4107, 4098, 8939, 8938, 8955, 8942, 8934, 8931, 8923, 8928, 8959, 8923, 8928, 8928, 8931, 8909, 8942, 8957, 8902, 8929, 8937, 8928, 2184, 2186, 2205, 2176, 2182, 2183, 2219, 2184, 2203, 2208, 2183, 2191, 2182, 8839, 8854, 8835, 8852, 8863, 8886, 8851, 8894, 8857, 8849, 8856, 286, 256, 269, 270, 268, 285, 296, 269, 288, 263, 271, 262, 7209, 7208, 7225, 7212, 7204, 7201, 7182, 7202, 7200, 7200, 7202, 7203, 7172, 7203, 7211, 7202, 7917, 7931, 7912, 7934, 7880, 7917, 7872, 7911, 7919, 7910};

    /**
     * Creates end minus start characters by XORing each table entry in the range with key. For
     * example, decode(4, 21, 7766) gives 17 characters.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int i = 0;
        while(i < end - start) {
            chars[i] = ((char)(PlayDetailInfoConverter.encodedStrings[start + i] ^ key));
            ++i;
        }

        return new String(chars);
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public void parseJson(AdStyleInfo.PlayDetailInfo info, JSONObject json) {
        // A null object leaves the type and all sections as they were.
        if(json == null) {
            return;
        }

        // optInt yields 0 when the type key is missing or its value is not numeric.
        info.type = json.optInt(PlayDetailInfoConverter.decode(0, 4, 8087));
        // Each section is rebuilt even if its key is absent, so previous section contents never
        // survive a parse. optJSONObject passes null for an absent or non-object value.
        info.detailWebCardInfo = new AdStyleInfo.PlayDetailInfo.DetailWebCardInfo();
        info.detailWebCardInfo.parseJson(json.optJSONObject(PlayDetailInfoConverter.decode(4, 21, 7766)));
        info.detailTopToolBarInfo = new AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo();
        info.detailTopToolBarInfo.parseJson(json.optJSONObject(PlayDetailInfoConverter.decode(21, 41, 157)));
        info.actionBarInfo = new AdStyleInfo.PlayDetailInfo.ActionBarInfo();
        info.actionBarInfo.parseJson(json.optJSONObject(PlayDetailInfoConverter.decode(41, 54, 1259)));
        info.patchAdInfo = new AdStyleInfo.PlayDetailInfo.PatchAdInfo();
        info.patchAdInfo.parseJson(json.optJSONObject(PlayDetailInfoConverter.decode(54, 65, 4171)));
        info.widgetAdInfo = new AdStyleInfo.PlayDetailInfo.WidgetAdInfo();
        info.widgetAdInfo.parseJson(json.optJSONObject(PlayDetailInfoConverter.decode(65, 77, 3511)));
        info.detailCommonInfo = new AdStyleInfo.PlayDetailInfo.DetailCommonInfo();
        info.detailCommonInfo.parseJson(json.optJSONObject(PlayDetailInfoConverter.decode(77, 93, 2329)));
        info.drawAdInfo = new AdStyleInfo.PlayDetailInfo.DrawAdInfo();
        info.drawAdInfo.parseJson(json.optJSONObject(PlayDetailInfoConverter.decode(93, 103, 3885)));
    }

    @Override  // com.kwad.sdk.core.JsonParser
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo info, JSONObject json) {
        // Writes into the given object, keeping its other entries, or into a new one, and returns
        // that object.
        JSONObject result = json == null ? new JSONObject() : json;
        JsonUtils.putValue(result, PlayDetailInfoConverter.decode(103, 107, 8811), info.type);
        JsonUtils.putValue(result, PlayDetailInfoConverter.decode(107, 124, 4205), info.detailWebCardInfo);
        JsonUtils.putValue(result, PlayDetailInfoConverter.decode(124, 144, 8847), info.detailTopToolBarInfo);
        JsonUtils.putValue(result, PlayDetailInfoConverter.decode(144, 157, 2281), info.actionBarInfo);
        JsonUtils.putValue(result, PlayDetailInfoConverter.decode(157, 168, 8951), info.patchAdInfo);
        JsonUtils.putValue(result, PlayDetailInfoConverter.decode(168, 180, 361), info.widgetAdInfo);
        JsonUtils.putValue(result, PlayDetailInfoConverter.decode(180, 196, 7245), info.detailCommonInfo);
        JsonUtils.putValue(result, PlayDetailInfoConverter.decode(196, 206, 7817), info.drawAdInfo);
        return result;
    }
}
