package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsShareParamsParser;

import org.json.JSONObject;

public class JsShareHandler {
    public static class JsShareParams implements ErrorInfo {
        public String title;
        public int shareType;
        public String content;
        public int channel;
        public int mode;
        public String imageUrl;
        public String linkUrl;
        public String appId;
        public String appName;
        public String appKey;
        public String packageName;
        public String scheme;
        public String miniProgramId;
        public String miniProgramPath;
        public String miniProgramType;
        public int posterType;
        public String posterUrl;
        public int flag;
        public String extra;
        public String source;
        public String tag;
        public int width;
        public int height;
        public String coverUrl;
        public String thumbUrl;
        public String qrUrl;
        public String hint;
        public int duration;
        public int count;

        @Override
        public void parseJson(JSONObject json) {
            new JsShareParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsShareParamsParser().toJson(this, null);
        }
    }
}
