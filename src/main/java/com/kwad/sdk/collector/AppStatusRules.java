package com.kwad.sdk.collector;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.UploadConfigParser;

import org.json.JSONObject;

public class AppStatusRules {
    public static class UploadConfig implements ErrorInfo {
        public long fileMaxSize;

        @Override
        public void parseJson(JSONObject json) {
            new UploadConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new UploadConfigParser().toJson(this, null);
        }
    }
}
