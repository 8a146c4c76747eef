package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.InsertScreenConfigParser;

import org.json.JSONObject;

public class InsertScreenConfigItem {
    public static class InsertScreenConfig implements ErrorInfo {
        public int firstPosition;
        public int interval;
        public int threshold;
        public int preRequestCount;

        @Override
        public void parseJson(JSONObject json) {
            new InsertScreenConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new InsertScreenConfigParser().toJson(this, null);
        }
    }
}
