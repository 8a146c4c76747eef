package com.kwad.sdk.contentalliance.login.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ContentAllianceInfoJsonParser;

import org.json.JSONObject;

public class ContentAllianceInfo implements ErrorInfo {
    public String primaryValue;
    public String secondaryValue;
    public String tertiaryValue;

    @Override
    public void parseJson(JSONObject json) {
        new ContentAllianceInfoJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new ContentAllianceInfoJsonParser().toJson(this, null);
    }
}
