package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.PageInfoJsonParser;

import org.json.JSONObject;

public class PageInfo implements ErrorInfo {
    public int pageType;

    @Override
    public void parseJson(JSONObject json) {
        new PageInfoJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new PageInfoJsonParser().toJson(this, null);
    }
}
