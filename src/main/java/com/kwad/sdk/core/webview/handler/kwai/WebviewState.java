package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.WebviewStateParser;

import org.json.JSONObject;

public class WebviewState implements ErrorInfo {
    public boolean ready;
    public boolean visible;
    public int state;

    @Override
    public void parseJson(JSONObject json) {
        new WebviewStateParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new WebviewStateParser().toJson(this, null);
    }
}
