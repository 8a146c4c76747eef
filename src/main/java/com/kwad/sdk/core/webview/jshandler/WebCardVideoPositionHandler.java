package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.VideoPositionConverter;

import org.json.JSONObject;

public class WebCardVideoPositionHandler {
    public static class VideoPosition implements ErrorInfo {
        public double leftMarginRation;
        public double topMarginRation;
        public double widthRation;
        public double heightWidthRation;
        public int leftMargin;
        public int topMargin;
        public int width;
        public int height;

        @Override
        public void parseJson(JSONObject json) {
            new VideoPositionConverter().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new VideoPositionConverter().toJson(this, null);
        }
    }
}
