package com.kwad.sdk.core;

import org.json.JSONObject;

/**
 * A model that has no parser of its own: it keeps the JSON object it was given and writes it
 * back unchanged.
 */
public class RawJson implements ErrorInfo {
    private JSONObject json = new JSONObject();

    @Override
    public void parseJson(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    @Override
    public JSONObject toJson() {
        return json;
    }
}
