package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsPageParamsConverter;

import org.json.JSONObject;

public class PageParamsHandler {
    public static class PageParams implements ErrorInfo {
        public int type;
        public String title;
        public String subtitle;
        public String description;
        public int style;
        public int source;
        public String iconUrl;
        public String imageUrl;
        public String linkUrl;
        public String buttonText;
        public String appName;
        public String packageName;
        public String extraData;
        public boolean showClose;
        public boolean autoClose;
        public boolean fullScreen;

        @Override
        public void parseJson(JSONObject json) {
            new JsPageParamsConverter().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsPageParamsConverter().toJson(this, null);
        }
    }
}
