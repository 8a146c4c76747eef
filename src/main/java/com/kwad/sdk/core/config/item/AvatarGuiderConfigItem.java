package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AvatarGuiderConfigParser;

import org.json.JSONObject;

public class AvatarGuiderConfigItem extends ConfigItem<AvatarGuiderConfigItem.AvatarGuiderConfig> {
    /** Its key is hidden text that the tree does not hold, so it is left empty. */
    public AvatarGuiderConfigItem() {
        super("", null);
    }

    @Override
    protected AvatarGuiderConfig read(Object raw) {
        if (!(raw instanceof JSONObject)) {
            return getDefaultValue();
        }
        AvatarGuiderConfig value = new AvatarGuiderConfig();
        value.parseJson((JSONObject) raw);
        return value;
    }

    @Override
    protected Object write(AvatarGuiderConfig value) {
        return value == null ? JSONObject.NULL : value.toJson();
    }

    public static class AvatarGuiderConfig implements ErrorInfo {
        public int showByPlayRate;
        public int showTimeLength;
        public int showMaxTimes;

        @Override
        public void parseJson(JSONObject json) {
            new AvatarGuiderConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AvatarGuiderConfigParser().toJson(this, null);
        }
    }
}
