package com.kwad.sdk.utils;

import org.json.JSONObject;

/**
 * Same as {@link JsonUtils#put}, under the second name some parsers use.
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    public static void put(JSONObject json, String key, Object value) {
        JsonUtils.putValue(json, key, value);
    }
}
