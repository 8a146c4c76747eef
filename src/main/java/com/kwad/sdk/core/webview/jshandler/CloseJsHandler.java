package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsHandlerIntParser;

import org.json.JSONObject;

public class CloseJsHandler {
    public static class JsHandlerParams implements ErrorInfo {
        public int value;

        @Override
        public void parseJson(JSONObject json) {
            new JsHandlerIntParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsHandlerIntParser().toJson(this, null);
        }
    }
}
