package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AdCacheConfigParser;

import org.json.JSONObject;

public class AdCacheConfig implements ErrorInfo {
    public long adId;
    public int selected;
    public boolean enabled;
    public long duration;
    public int style;
    public int cardEnabled;
    public int priority;

    @Override
    public void parseJson(JSONObject json) {
        new AdCacheConfigParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new AdCacheConfigParser().toJson(this, null);
    }
}
