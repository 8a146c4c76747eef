package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsBridgeParamsParser;

import org.json.JSONObject;

public class JsBridgeHandler {
    public static class JsBridgeParams implements ErrorInfo {
        public boolean flag;
        public int code;
        public JsBridgeHandler.JsHandlerInfo handlerInfo;
        public long time;

        @Override
        public void parseJson(JSONObject json) {
            new JsBridgeParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsBridgeParamsParser().toJson(this, null);
        }
    }

    public static class JsHandlerInfo implements ErrorInfo {
        private JSONObject json = new JSONObject();

        @Override
        public void parseJson(JSONObject json) {
            this.json = json != null ? json : new JSONObject();
        }

        @Override
        public JSONObject toJson() {
            return json;
        }
    }
}
