package com.kwad.sdk.core;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A model that reads itself from and writes itself to a JSONObject (and can be sent as a
 * serializable extra, as an ad template is).
 */
public interface ErrorInfo extends Serializable {

    void parseJson(JSONObject json);

    JSONObject toJson();
}
