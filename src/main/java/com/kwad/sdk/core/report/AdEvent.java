package com.kwad.sdk.core.report;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ReportEventParser2;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;

import java.util.Map;

/** An action on an item (by its code) with the values it carries, for ReportDispatcher. */
public class AdEvent implements ErrorInfo {
    public String eventValue;
    public long actionType;
    public AdTemplate adTemplate;
    public Map<String, Object> params;

    public AdEvent() {
    }

    public AdEvent(long actionType, AdTemplate adTemplate, Map<String, Object> params) {
        this.actionType = actionType;
        this.adTemplate = adTemplate;
        this.params = params;
    }

    @Override
    public void parseJson(JSONObject json) {
        new ReportEventParser2().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new ReportEventParser2().toJson(this, null);
    }
}
