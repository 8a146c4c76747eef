package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ABParamsJsonParser;

import org.json.JSONObject;

public class ABParams implements ErrorInfo {
    public int videoBlackAreaClick;
    public int videoBlackAreaNewStyle;
    public String drawActionBarTimes;
    public int showVideoAtH5;

    @Override
    public void parseJson(JSONObject json) {
        new ABParamsJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new ABParamsJsonParser().toJson(this, null);
    }
}
