package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.WebViewFlagInfoJsonParser;

import org.json.JSONObject;

public class WebViewFlagInfo implements ErrorInfo {
    public boolean flag;

    @Override
    public void parseJson(JSONObject json) {
        new WebViewFlagInfoJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new WebViewFlagInfoJsonParser().toJson(this, null);
    }
}
