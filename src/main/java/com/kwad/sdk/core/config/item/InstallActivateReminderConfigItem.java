package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.InstallActivateReminderConfigParser;

import org.json.JSONObject;

public class InstallActivateReminderConfigItem extends ConfigItem<InstallActivateReminderConfigItem.InstallActivateReminderConfig> {
    /** Its key is hidden text that the tree does not hold, so it is left empty. */
    public InstallActivateReminderConfigItem() {
        super("", null);
    }

    /** How long (ms) after the page shows the reminder appears, and how long it stays. */
    public long getShowDelay() {
        return getValue() == null ? 0 : getValue().noticeAppearTime * 1000L;
    }

    public long getShowDuration() {
        return getValue() == null ? 0 : getValue().noticeContinueTime * 1000L;
    }

    @Override
    protected InstallActivateReminderConfig read(Object raw) {
        if (!(raw instanceof JSONObject)) {
            return getDefaultValue();
        }
        InstallActivateReminderConfig value = new InstallActivateReminderConfig();
        value.parseJson((JSONObject) raw);
        return value;
    }

    @Override
    protected Object write(InstallActivateReminderConfig value) {
        return value == null ? JSONObject.NULL : value.toJson();
    }

    public static class InstallActivateReminderConfig implements ErrorInfo {
        public int noticeTotalCount;
        public int perAppNoticeCount;
        public int noticeAppearTime;
        public int noticeContinueTime;

        @Override
        public void parseJson(JSONObject json) {
            new InstallActivateReminderConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new InstallActivateReminderConfigParser().toJson(this, null);
        }
    }
}
