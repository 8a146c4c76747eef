package com.kwad.sdk.core.config.item;

public class FloatConfigItem extends ConfigItem<Float> {
    public FloatConfigItem(String key, Float defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected Float read(Object raw) {
        return raw instanceof Number ? ((Number) raw).floatValue() : getDefaultValue();
    }
}
