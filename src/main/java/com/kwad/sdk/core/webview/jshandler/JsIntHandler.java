package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsIntParamsParser;

import org.json.JSONObject;

public class JsIntHandler {
    public static class IntParams implements ErrorInfo {
        public int value;

        @Override
        public void parseJson(JSONObject json) {
            new JsIntParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsIntParamsParser().toJson(this, null);
        }
    }
}
