package com.kwad.sdk.core;

import org.json.JSONObject;

/**
 * A model that reads itself from and writes itself to a JSONObject.
 */
public interface ErrorInfo {

    void parseJson(JSONObject json);

    JSONObject toJson();
}
