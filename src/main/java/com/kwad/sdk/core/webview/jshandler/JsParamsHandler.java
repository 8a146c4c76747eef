package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsHandlerParamsParser2;
import com.kwad.sdk.core.parser.kwai.JsNumberParamsParser;
import com.kwad.sdk.core.parser.kwai.JsStringParamsParser;

import org.json.JSONObject;

public class JsParamsHandler {
    public static class JsHandlerParams implements ErrorInfo {
        public int type;
        public int value;

        @Override
        public void parseJson(JSONObject json) {
            new JsHandlerParamsParser2().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsHandlerParamsParser2().toJson(this, null);
        }
    }

    public static class NumberParams implements ErrorInfo {
        public double doubleValue;
        public int intValue;
        public long longValue;

        @Override
        public void parseJson(JSONObject json) {
            new JsNumberParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsNumberParamsParser().toJson(this, null);
        }
    }

    public static class StringParams implements ErrorInfo {
        public String value;

        @Override
        public void parseJson(JSONObject json) {
            new JsStringParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsStringParamsParser().toJson(this, null);
        }
    }
}
