/*
 * Reads and writes the aggregate page entrance settings. fromJson gives the button text, the
 * description and the dynamic int field built-in defaults, taken from the table, for when a key is
 * absent. The two URL fields instead fall back to an empty string. toJson writes all five fields
 * back. All key names and defaults come from decodeString slicing the shared encodedChars table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AggregatePageEntranceInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AggregatePageEntranceInfoParser implements JsonParser<AggregatePageEntranceInfo> {
    /**
     * Several entries are negative shorts; they sign-extend to int before the XOR and the cast to
     * char drops the extra high bits, so they decode like any other entry.
     */
    private static short[] encodedChars = {28389, 20747, 27577, -29887, 6585, 6591, 6591, 6570, 6589, 6591, 6585, 6572, 6589, 6536, 6585, 6591, 6589, 6557, 6582, 6572, 6570, 6585, 6582, 6587, 6589, 6554, 6573, 6572, 6572, 6583, 6582, 29976, 21594, 25156, 29354, 25429, 23739, 29529, 21714, 26121, -30991, 5593, 5599, 5599, 5578, 5597, 5599, 5593, 5580, 5597, 5608, 5593, 5599, 5597, 5628, 5597, 5579, 5595, 2490, 4939, 4941, 4941, 4952, 4943, 4941, 4939, 4958, 4943, 4986, 4939, 4941, 4943, 4975, 4932, 4958, 4952, 4939, 4932, 4937, 4943, 4974, 4947, 4932, 4939, 4935, 4931, 4937, 4964, 4953, 1012, 1010, 1010, 999, 1008, 1010, 1012, 993, 1008, 965, 1012, 1010, 1008, 989, 928, 960, 999, 1017, 23, 17, 17, 4, 19, 17, 23, 2, 19, 38, 23, 17, 19, 52, 25, 2, 2, 25, 27, 63, 27, 23, 17, 19, 35, 4, 26, 4940, 4938, 4938, 4959, 4936, 4938, 4940, 4953, 4936, 4989, 4940, 4938, 4936, 4968, 4931, 4953, 4959, 4940, 4931, 4942, 4936, 4975, 4952, 4953, 4953, 4930, 4931, 1773, 1771, 1771, 1790, 1769, 1771, 1773, 1784, 1769, 1756, 1773, 1771, 1769, 1736, 1769, 1791, 1775, 2230, 2224, 2224, 2213, 2226, 2224, 2230, 2211, 2226, 2183, 2230, 2224, 2226, 2194, 2233, 2211, 2213, 2230, 2233, 2228, 2226, 2195, 2222, 2233, 2230, 2234, 2238, 2228, 2201, 2212, 7092, 7090, 7090, 7079, 7088, 7090, 7092, 7073, 7088, 7045, 7092, 7090, 7088, 7069, 7136, 7040, 7079, 7097, 2548, 2546, 2546, 2535, 2544, 2546, 2548, 2529, 2544, 2501, 2548, 2546, 2544, 2519, 2554, 2529, 2529, 2554, 2552, 2524, 2552, 2548, 2546, 2544, 2496, 2535, 2553};

    // Decodes encodedChars[start, end) by XOR with the given key.
    private static String decodeString(int start, int end, int key) {
        // The slice length is end minus start; (58, 59), for example, yields a single char.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(AggregatePageEntranceInfo aggregatePageEntranceInfo, JSONObject json) {
        // A null object leaves every field as it was; the defaults below are applied only when an
        // object is present.
        if (json != null) {
            // A fresh String copy of the decoded default is made before it is passed as the
            // fallback.
            String defaultEntranceButton = new String(decodeString(0, 4, 2065));
            // optString with a fallback returns that fallback only when the key is absent, unlike
            // the one-argument form used for the URLs, which returns an empty string.
            aggregatePageEntranceInfo.aggregatePageEntranceButton = json.optString(decodeString(4, 31, 6616), defaultEntranceButton);
            String defaultDesc = new String(decodeString(31, 41, 1441));
            aggregatePageEntranceInfo.aggregatePageDesc = json.optString(decodeString(41, 58, 5560), defaultDesc);
            // new Integer parses the one-char decoded text and unboxes it. A non-numeric result
            // would throw NumberFormatException before any JSON lookup.
            int defaultDynamicNs = new Integer(decodeString(58, 59, 2441));
            // optInt returns the parsed default when the key is absent or its value cannot be read
            // as an int.
            aggregatePageEntranceInfo.aggregatePageEntranceDynamicNs = json.optInt(decodeString(59, 89, 4906), defaultDynamicNs);
            String h5UrlKey = decodeString(89, 107, 917);
            aggregatePageEntranceInfo.aggregatePageH5Url = json.optString(h5UrlKey);
            // Only the URL fields get this JSON-null check, which turns a null value into an empty
            // string.
            if (json.opt(h5UrlKey) == JSONObject.NULL) {
                aggregatePageEntranceInfo.aggregatePageH5Url = "";
            }
            String bottomImageUrlKey = decodeString(107, 134, 118);
            aggregatePageEntranceInfo.aggregatePageBottomImageUrl = json.optString(bottomImageUrlKey);
            if (json.opt(bottomImageUrlKey) == JSONObject.NULL) {
                aggregatePageEntranceInfo.aggregatePageBottomImageUrl = "";
            }
        }
    }

    @Override
    public JSONObject toJson(AggregatePageEntranceInfo aggregatePageEntranceInfo, JSONObject json) {
        // A null target is replaced so the method never returns null.
        if (json == null) {
            json = new JSONObject();
        }
        String aggregatePageEntranceButton = aggregatePageEntranceInfo.aggregatePageEntranceButton;
        // result is the same object as json; all five puts land in the returned object.
        JSONObject result = json;
        JsonUtils.put(json, decodeString(134, 161, 4909), aggregatePageEntranceButton);
        JsonUtils.put(result, decodeString(161, 178, 1676), aggregatePageEntranceInfo.aggregatePageDesc);
        // The int field is written as a primitive, so a value that came from the default is
        // written out like any parsed one.
        JsonUtils.put(result, decodeString(178, 208, 2263), aggregatePageEntranceInfo.aggregatePageEntranceDynamicNs);
        JsonUtils.put(result, decodeString(208, 226, 7125), aggregatePageEntranceInfo.aggregatePageH5Url);
        JsonUtils.put(result, decodeString(226, 253, 2453), aggregatePageEntranceInfo.aggregatePageBottomImageUrl);
        return json;
    }
}
