package com.kwad.sdk.core.config.item;

/**
 * A JSON setting whose key is hidden text that the tree does not hold, so it is left empty.
 */
public class ConfigItemBase extends JsonConfigItem {
    public ConfigItemBase() {
        super("", null);
    }
}
