package com.kwad.sdk.core.webview.model.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.WebViewInfoJsonParser;

import org.json.JSONObject;

public class WebViewInfo implements ErrorInfo {
    public int value;

    @Override
    public void parseJson(JSONObject json) {
        new WebViewInfoJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new WebViewInfoJsonParser().toJson(this, null);
    }
}
