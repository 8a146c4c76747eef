package com.kwad.sdk.collector.kwai;

import android.content.Context;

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

    public DeviceSettingsFlags() {
    }

    public DeviceSettingsFlags(Context context) {
    }

    public void setStateA(boolean on) {
        modeFlag = on ? 1 : 0;
    }

    public void setStateB(boolean on) {
        statusFlag = on ? 1 : 0;
    }

    public void setStateC(boolean on) {
        optionFlag = on ? 1 : 0;
    }

    public void setStateF(boolean on) {
        accessFlag = on ? 1 : 0;
    }

    public void setStateG(boolean on) {
        featureFlag = on ? 1 : 0;
    }

    @Override
    public void parseJson(JSONObject json) {
        new CollectorInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new CollectorInfoParser().toJson(this, null);
    }
}
