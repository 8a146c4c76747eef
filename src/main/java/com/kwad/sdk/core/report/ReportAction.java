package com.kwad.sdk.core.report;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.LiveLogInfoParser;
import com.kwad.sdk.core.parser.kwai.ReportActionItemJsonParser;

import org.json.JSONObject;

public class ReportAction {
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
