package com.kwad.sdk.core.request.model;

import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** Why and how often a feed asks: the request's type and source, its count so far, the items held. */
public class RequestExtraModel {
    public int requestType;
    public int sourceType;
    public int count;
    public int templateCount;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "requestType", requestType);
        JsonUtils.putValue(json, "sourceType", sourceType);
        JsonUtils.putValue(json, "count", count);
        JsonUtils.putValue(json, "templateCount", templateCount);
        return json;
    }
}
