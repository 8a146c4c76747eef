package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsHandlerParamsParser;
import com.kwad.sdk.core.webview.jshandler.model.HandlerData;

import org.json.JSONObject;

public class JsHandler {
    public static class Params implements ErrorInfo {
        public boolean flag;
        public String text;
        public int value;
        public HandlerData data;

        @Override
        public void parseJson(JSONObject json) {
            new JsHandlerParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsHandlerParamsParser().toJson(this, null);
        }
    }
}
