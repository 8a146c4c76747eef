package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.WebviewFlagParser;

import org.json.JSONObject;

public class WebviewFlag implements ErrorInfo {
    public boolean enabled;

    @Override
    public void parseJson(JSONObject json) {
        new WebviewFlagParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new WebviewFlagParser().toJson(this, null);
    }
}
