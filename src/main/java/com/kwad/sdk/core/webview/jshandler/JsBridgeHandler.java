package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.RawJson;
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

    public static class JsHandlerInfo extends RawJson {
    }
}
