package com.kwad.sdk.collector.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CollectorInfoParser;

import org.json.JSONObject;

public class DeviceSettingsFlags implements ErrorInfo {
    public int modeFlag;
    public int statusFlag;
    public int optionFlag;
    public int levelFlag;
    public int settingEnabled;
    public int accessFlag;
    public int featureFlag;

    @Override
    public void parseJson(JSONObject json) {
        new CollectorInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new CollectorInfoParser().toJson(this, null);
    }
}
