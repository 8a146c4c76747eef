package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.PreloadDataParser;

import org.json.JSONObject;

public class PreloadData implements ErrorInfo {
    public boolean isPreload;
    public long mCacheTime;

    @Override
    public void parseJson(JSONObject json) {
        new PreloadDataParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new PreloadDataParser().toJson(this, null);
    }
}
