package com.kwad.sdk.core.webview.jshandler.model;

import com.kwad.sdk.core.ErrorInfo;

import org.json.JSONObject;

public class HandlerData implements ErrorInfo {
    private JSONObject json = new JSONObject();

    @Override
    public void parseJson(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    @Override
    public JSONObject toJson() {
        return json;
    }
}
