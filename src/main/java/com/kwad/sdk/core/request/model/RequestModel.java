package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.RequestCountsParser;

import org.json.JSONObject;

public class RequestModel {
    public static class RequestCounts implements ErrorInfo {
        public int count1;
        public int count2;
        public int count3;
        public int count4;

        @Override
        public void parseJson(JSONObject json) {
            new RequestCountsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new RequestCountsParser().toJson(this, null);
        }
    }
}
