package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CDNUrlJsonParser;

import org.json.JSONObject;

public class CDNUrl implements ErrorInfo {
    public String cdn;
    public String url;
    public String ip;
    public String urlPattern;

    @Override
    public void parseJson(JSONObject json) {
        new CDNUrlJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new CDNUrlJsonParser().toJson(this, null);
    }
}
