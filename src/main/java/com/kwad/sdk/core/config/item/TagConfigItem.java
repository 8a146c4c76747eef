package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.IntPairConfigParser;

import org.json.JSONObject;

public class TagConfigItem extends ConfigItem<TagConfigItem.IntPairConfig> {
    public TagConfigItem(String key) {
        super(key, null);
    }

    @Override
    protected IntPairConfig read(Object raw) {
        if (!(raw instanceof JSONObject)) {
            return getDefaultValue();
        }
        IntPairConfig value = new IntPairConfig();
        value.parseJson((JSONObject) raw);
        return value;
    }

    @Override
    protected Object write(IntPairConfig value) {
        return value == null ? JSONObject.NULL : value.toJson();
    }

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
