package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.IntPairConfigParser;

import org.json.JSONObject;

public class TagConfigItem {
    public static class IntPairConfig implements ErrorInfo {
        public int first;
        public int second;

        @Override
        public void parseJson(JSONObject json) {
            new IntPairConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new IntPairConfigParser().toJson(this, null);
        }
    }
}
