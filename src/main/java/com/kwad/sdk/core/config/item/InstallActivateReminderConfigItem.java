package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.InstallActivateReminderConfigParser;

import org.json.JSONObject;

public class InstallActivateReminderConfigItem {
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
