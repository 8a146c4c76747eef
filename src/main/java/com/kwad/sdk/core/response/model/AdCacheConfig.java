package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AdCacheConfigParser;

import org.json.JSONObject;

public class AdCacheConfig implements ErrorInfo {
    public long cacheTime;
    public int cacheCount;
    public boolean enabled;
    public long expireTime;
    public int maxSize;
    public int retryCount;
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
