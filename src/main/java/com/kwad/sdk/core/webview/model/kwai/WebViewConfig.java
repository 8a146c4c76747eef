package com.kwad.sdk.core.webview.model.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.WebViewConfigConverter;

import org.json.JSONObject;

public class WebViewConfig implements ErrorInfo {
    public int type;
    public boolean enabled;
    public boolean visible;

    @Override
    public void parseJson(JSONObject json) {
        new WebViewConfigConverter().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new WebViewConfigConverter().toJson(this, null);
    }
}
