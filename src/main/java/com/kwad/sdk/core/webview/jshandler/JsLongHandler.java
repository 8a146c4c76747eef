package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsLongParamParser;

import org.json.JSONObject;

public class JsLongHandler {
    public static class JsLongParam implements ErrorInfo {
        public long value;

        @Override
        public void parseJson(JSONObject json) {
            new JsLongParamParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsLongParamParser().toJson(this, null);
        }
    }
}
