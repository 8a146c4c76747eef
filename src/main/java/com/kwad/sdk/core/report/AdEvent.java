package com.kwad.sdk.core.report;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ReportEventParser2;

import org.json.JSONObject;

public class AdEvent implements ErrorInfo {
    public String eventValue;

    @Override
    public void parseJson(JSONObject json) {
        new ReportEventParser2().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new ReportEventParser2().toJson(this, null);
    }
}
