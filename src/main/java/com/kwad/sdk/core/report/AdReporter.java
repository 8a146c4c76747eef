package com.kwad.sdk.core.report;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ReportEventParser;

import org.json.JSONObject;

public class AdReporter {
    public static class ReportEvent2 implements ErrorInfo {
        public int code;
        public String message;

        @Override
        public void parseJson(JSONObject json) {
            new ReportEventParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new ReportEventParser().toJson(this, null);
        }
    }
}
