package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AdRequestInfoJsonParser;

import org.json.JSONObject;

public class AdRequestInfo implements ErrorInfo {
    public String primaryValue;
    public String secondaryValue;

    @Override
    public void parseJson(JSONObject json) {
        new AdRequestInfoJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new AdRequestInfoJsonParser().toJson(this, null);
    }
}
