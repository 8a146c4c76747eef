package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.StringPairConfigParser;

import org.json.JSONObject;

public class ConfigHolderItem extends ConfigItem<ConfigHolderItem.StringPairConfig> {
    /** Its key is hidden text that the tree does not hold, so it is left empty. */
    public ConfigHolderItem() {
        super("", null);
    }

    @Override
    protected StringPairConfig read(Object raw) {
        if (!(raw instanceof JSONObject)) {
            return getDefaultValue();
        }
        StringPairConfig value = new StringPairConfig();
        value.parseJson((JSONObject) raw);
        return value;
    }

    @Override
    protected Object write(StringPairConfig value) {
        return value == null ? JSONObject.NULL : value.toJson();
    }

    public String getPrimaryValue() {
        return getValue() == null ? null : getValue().first;
    }

    public String getSecondaryValue() {
        return getValue() == null ? null : getValue().second;
    }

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
