package com.kwad.sdk.core.config.item;

public class StringConfigItem extends ConfigItem<String> {
    public StringConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected String read(Object raw) {
        return raw instanceof String ? (String) raw : getDefaultValue();
    }
}
