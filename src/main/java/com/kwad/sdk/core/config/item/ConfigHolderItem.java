package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.StringPairConfigParser;

import org.json.JSONObject;

public class ConfigHolderItem {
    public static class StringPairConfig implements ErrorInfo {
        public String first;
        public String second;

        @Override
        public void parseJson(JSONObject json) {
            new StringPairConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new StringPairConfigParser().toJson(this, null);
        }
    }
}
