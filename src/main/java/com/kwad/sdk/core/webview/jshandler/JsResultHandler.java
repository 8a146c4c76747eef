package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.WebviewJsHandlerParser;

import org.json.JSONObject;

public class JsResultHandler {
    public static class JsHandlerResult implements ErrorInfo {
        public int value;

        @Override
        public void parseJson(JSONObject json) {
            new WebviewJsHandlerParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new WebviewJsHandlerParser().toJson(this, null);
        }
    }
}
