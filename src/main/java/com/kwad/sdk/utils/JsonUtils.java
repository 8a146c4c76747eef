package com.kwad.sdk.utils;

import com.kwad.sdk.core.ErrorInfo;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts values into a JSONObject without checked exceptions: models are written as their toJson(),
 * collections as a JSONArray, and null or non-finite values are left out.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static void put(JSONObject json, String key, Object value) {
        putValue(json, key, value);
    }

    public static void putValue(JSONObject json, String key, Object value) {
        Object converted = toJsonValue(value);
        if (json == null || key == null || converted == null) {
            return;
        }
        try {
            json.put(key, converted);
        } catch (JSONException ignored) {
        }
    }

    public static JSONArray toJsonArray(Collection<?> values) {
        return (JSONArray) toJsonValue(values);
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof ErrorInfo) {
            return ((ErrorInfo) value).toJson();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                Object converted = toJsonValue(item);
                if (converted != null) {
                    array.put(converted);
                }
            }
            return array;
        }
        if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
            return null;
        }
        if (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite())) {
            return null;
        }
        return value;
    }
}
