package com.kwad.sdk.core.config.item;

public class StringPairConfigItem extends StringConfigItem {
    public StringPairConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }
}
