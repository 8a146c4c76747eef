package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AvatarGuiderConfigParser;

import org.json.JSONObject;

public class AvatarGuiderConfigItem {
    public static class AvatarGuiderConfig implements ErrorInfo {
        public int showByPlayRate;
        public int showTimeLength;
        public int showMaxTimes;

        @Override
        public void parseJson(JSONObject json) {
            new AvatarGuiderConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AvatarGuiderConfigParser().toJson(this, null);
        }
    }
}
