package com.kwad.sdk.core.report;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.LiveLogInfoParser;
import com.kwad.sdk.core.parser.kwai.ReportActionItemJsonParser;

import org.json.JSONObject;

public class ReportAction {
    /** The size of the content page's view, as its last layout gave it. */
    public static final ViewSize viewSize = new ViewSize();

    public static class ViewSize {
        public int width;
        public int height;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static class ActionDetail implements ErrorInfo {
        public int primaryValue;
        public int secondaryValue;

        @Override
        public void parseJson(JSONObject json) {
            new ReportActionItemJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new ReportActionItemJsonParser().toJson(this, null);
        }
    }

    public static class LiveLogInfo implements ErrorInfo {
        public String liveStreamId;

        @Override
        public void parseJson(JSONObject json) {
            new LiveLogInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new LiveLogInfoParser().toJson(this, null);
        }
    }
}
