package com.kwad.sdk.core;

import org.json.JSONObject;

/**
 * Maps one model type to and from JSON. Parsers implement one read/write pair: parseJson/toJson,
 * fromJson/toJson, parse/toJson or readJson/writeJson; callers always use parseJson and toJson.
 */
public interface JsonParser<T> {

    default void parseJson(T model, JSONObject json) {
        fromJson(model, json);
        parse(model, json);
        readJson(model, json);
    }

    default void fromJson(T model, JSONObject json) {
    }

    default void parse(T model, JSONObject json) {
    }

    default void readJson(T model, JSONObject json) {
    }

    default JSONObject toJson(T model, JSONObject json) {
        return writeJson(model, json);
    }

    default JSONObject writeJson(T model, JSONObject json) {
        return json != null ? json : new JSONObject();
    }
}
