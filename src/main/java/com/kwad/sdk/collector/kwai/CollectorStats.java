package com.kwad.sdk.collector.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CollectorStatsParser;

import org.json.JSONObject;

public class CollectorStats implements ErrorInfo {
    public int statType;
    public int count;

    @Override
    public void parseJson(JSONObject json) {
        new CollectorStatsParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new CollectorStatsParser().toJson(this, null);
    }
}
