package com.kwad.sdk.core.scene;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.UrlPackageParser;

import org.json.JSONObject;

public class URLPackage implements ErrorInfo {
    public int page;
    public String identity;

    @Override
    public void parseJson(JSONObject json) {
        new UrlPackageParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new UrlPackageParser().toJson(this, null);
    }
}
