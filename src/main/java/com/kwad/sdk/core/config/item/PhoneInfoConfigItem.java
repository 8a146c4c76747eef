package com.kwad.sdk.core.config.item;

/**
 * A setting holding up to three comma-separated values.
 */
public class PhoneInfoConfigItem extends StringConfigItem {
    public PhoneInfoConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }

    private String part(int index) {
        String value = getValue();
        String[] parts = value == null ? new String[0] : value.split(",");
        return index < parts.length ? parts[index].trim() : "";
    }

    public String getPrimaryValue() {
        return part(0);
    }

    public String getSecondaryValue() {
        return part(1);
    }

    public String getTertiaryValue() {
        return part(2);
    }
}
