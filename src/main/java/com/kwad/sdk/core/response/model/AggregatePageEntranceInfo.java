package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AggregatePageEntranceInfoParser;

import org.json.JSONObject;

public class AggregatePageEntranceInfo implements ErrorInfo {
    public String aggregatePageEntranceButton;
    public String aggregatePageDesc;
    public int aggregatePageEntranceDynamicNs;
    public String aggregatePageH5Url;
    public String aggregatePageBottomImageUrl;

    @Override
    public void parseJson(JSONObject json) {
        new AggregatePageEntranceInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new AggregatePageEntranceInfoParser().toJson(this, null);
    }
}
