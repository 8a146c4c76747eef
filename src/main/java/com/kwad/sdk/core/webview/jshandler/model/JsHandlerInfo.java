package com.kwad.sdk.core.webview.jshandler.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsHandlerInfoJsonParser;

import org.json.JSONObject;

public class JsHandlerInfo implements ErrorInfo {
    public String value;

    @Override
    public void parseJson(JSONObject json) {
        new JsHandlerInfoJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new JsHandlerInfoJsonParser().toJson(this, null);
    }
}
