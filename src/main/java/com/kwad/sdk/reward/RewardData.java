package com.kwad.sdk.reward;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.RewardInfoJsonParser;

import org.json.JSONObject;

public class RewardData {
    public static class RewardInfo implements ErrorInfo {
        public int firstInt;
        public String firstString;
        public String secondString;
        public String thirdString;
        public String fourthString;

        @Override
        public void parseJson(JSONObject json) {
            new RewardInfoJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new RewardInfoJsonParser().toJson(this, null);
        }
    }
}
