package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.RequestInfoJsonParser;

import org.json.JSONObject;

public class RequestInfo implements ErrorInfo {
    public int primaryValue;
    public int secondaryValue;
    public int tertiaryValue;

    @Override
    public void parseJson(JSONObject json) {
        new RequestInfoJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new RequestInfoJsonParser().toJson(this, null);
    }
}
