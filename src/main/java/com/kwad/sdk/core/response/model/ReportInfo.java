package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ReportInfoParser;

import org.json.JSONObject;

public class ReportInfo implements ErrorInfo {
    public int reportId;
    public String content;

    @Override
    public void parseJson(JSONObject json) {
        new ReportInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new ReportInfoParser().toJson(this, null);
    }
}
