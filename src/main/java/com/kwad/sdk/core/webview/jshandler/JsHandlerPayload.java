package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsNumberPayloadParser;
import com.kwad.sdk.core.parser.kwai.JsTextPayloadParser;

import org.json.JSONObject;

public class JsHandlerPayload {
    public static class NumberPayload implements ErrorInfo {
        public double value;
        public int count;

        @Override
        public void parseJson(JSONObject json) {
            new JsNumberPayloadParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsNumberPayloadParser().toJson(this, null);
        }
    }

    public static class TextPayload implements ErrorInfo {
        public String text1;
        public String text2;
        public String text3;
        public int count;
        public long timestamp;
        public String text4;
        public String text5;
        public String text6;
        public String text7;

        @Override
        public void parseJson(JSONObject json) {
            new JsTextPayloadParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsTextPayloadParser().toJson(this, null);
        }
    }
}
