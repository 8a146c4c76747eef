package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.HotspotInfoParser;

import org.json.JSONObject;

public class HotspotInfo implements ErrorInfo {
    public long trendId;
    public String name;
    public long viewCount;
    public long offlineTime;
    public int photoCount;
    public String coverUrl;
    public String iconUrl;
    public int rank;

    @Override
    public void parseJson(JSONObject json) {
        new HotspotInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new HotspotInfoParser().toJson(this, null);
    }
}
