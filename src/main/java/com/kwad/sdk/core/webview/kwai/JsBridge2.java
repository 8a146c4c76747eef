package com.kwad.sdk.core.webview.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsBridgeDataJsonParser;
import com.kwad.sdk.core.parser.kwai.PositionInfoParser;

import org.json.JSONObject;

public class JsBridge2 {
    public static class JsCallData implements ErrorInfo {
        public String action;
        public String data;

        @Override
        public void parseJson(JSONObject json) {
            new JsBridgeDataJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsBridgeDataJsonParser().toJson(this, null);
        }
    }

    public static class PositionInfo implements ErrorInfo {
        public int x;
        public int y;

        @Override
        public void parseJson(JSONObject json) {
            new PositionInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new PositionInfoParser().toJson(this, null);
        }
    }
}
