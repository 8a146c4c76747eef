package com.kwad.sdk.core.config.item;

public class LongConfigItem extends ConfigItem<Long> {
    public LongConfigItem(String key, Long defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected Long read(Object raw) {
        return raw instanceof Number ? ((Number) raw).longValue() : getDefaultValue();
    }
}
