package com.kwad.sdk.contentalliance.coupon.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ActivityInfoParser;

import org.json.JSONObject;

public class ActivityInfo implements ErrorInfo {
    public int actTypeId;
    public int sceneTypeId;

    @Override
    public void parseJson(JSONObject json) {
        new ActivityInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new ActivityInfoParser().toJson(this, null);
    }
}
