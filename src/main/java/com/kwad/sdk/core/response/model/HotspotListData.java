package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.HotspotListDataParser;

import java.util.List;

import org.json.JSONObject;

public class HotspotListData implements ErrorInfo {
    public List<HotspotInfo> trends;
    public List<TabInfo> tabList;

    @Override
    public void parseJson(JSONObject json) {
        new HotspotListDataParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new HotspotListDataParser().toJson(this, null);
    }
}
