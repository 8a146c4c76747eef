package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AdConfigInfoParser;

import org.json.JSONObject;

public class AdConfigInfo implements ErrorInfo {
    public int type;
    public String name;
    public int mainSwitch;
    public int status;
    public String content;
    public String extra;
    public int featureSwitch;
    public int styleSwitch;
    public int actionSwitch;
    public int optionSwitch;

    @Override
    public void parseJson(JSONObject json) {
        new AdConfigInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new AdConfigInfoParser().toJson(this, null);
    }
}
