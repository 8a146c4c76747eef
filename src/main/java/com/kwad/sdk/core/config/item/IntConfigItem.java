package com.kwad.sdk.core.config.item;

public class IntConfigItem extends ConfigItem<Integer> {
    public IntConfigItem(String key, Integer defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected Integer read(Object raw) {
        return raw instanceof Number ? ((Number) raw).intValue() : getDefaultValue();
    }
}
