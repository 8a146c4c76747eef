package com.kwad.sdk.core.webview.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.WebViewInfoJsonParser2;

import org.json.JSONObject;

public class WebViewInfo implements ErrorInfo {
    public String primaryValue;
    public String secondaryValue;
    public String tertiaryValue;

    @Override
    public void parseJson(JSONObject json) {
        new WebViewInfoJsonParser2().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new WebViewInfoJsonParser2().toJson(this, null);
    }
}
