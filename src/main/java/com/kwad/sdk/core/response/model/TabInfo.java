package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.TabInfoParser;

import org.json.JSONObject;

public class TabInfo implements ErrorInfo {
    public int tabId;
    public String tabName;

    @Override
    public void parseJson(JSONObject json) {
        new TabInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new TabInfoParser().toJson(this, null);
    }
}
