package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.WebViewJsParamsParser;

import org.json.JSONObject;

public class WebViewJsHandler {
    public static class WebViewJsParams implements ErrorInfo {
        public String firstParam;
        public String secondParam;
        public String thirdParam;

        @Override
        public void parseJson(JSONObject json) {
            new WebViewJsParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new WebViewJsParamsParser().toJson(this, null);
        }
    }
}
