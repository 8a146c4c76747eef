package com.kwad.sdk.core.config.item;

public class BooleanConfigItem extends ConfigItem<Boolean> {
    public BooleanConfigItem(String key, Boolean defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected Boolean read(Object raw) {
        return raw instanceof Boolean ? (Boolean) raw : getDefaultValue();
    }
}
