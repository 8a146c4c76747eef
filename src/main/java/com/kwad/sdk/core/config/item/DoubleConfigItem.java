package com.kwad.sdk.core.config.item;

public class DoubleConfigItem extends ConfigItem<Double> {
    public DoubleConfigItem(String key, Double defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected Double read(Object raw) {
        return raw instanceof Number ? ((Number) raw).doubleValue() : getDefaultValue();
    }
}
