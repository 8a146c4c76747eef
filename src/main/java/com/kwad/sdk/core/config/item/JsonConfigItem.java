package com.kwad.sdk.core.config.item;

import org.json.JSONObject;

/**
 * A setting whose value is a JSON object or text, kept as its text.
 */
public class JsonConfigItem extends ConfigItem<String> {
    public JsonConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected String read(Object raw) {
        return raw == JSONObject.NULL ? getDefaultValue() : raw.toString();
    }
}
