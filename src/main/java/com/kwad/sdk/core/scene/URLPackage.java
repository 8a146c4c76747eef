package com.kwad.sdk.core.scene;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.UrlPackageParser;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/** The page a slot is shown on: its number, the page instance's identity and its parameters. */
public class URLPackage implements ErrorInfo, Serializable {
    public int page;
    public String identity;
    public final HashMap<String, Object> params = new HashMap<>();

    public URLPackage() {
    }

    public URLPackage(String identity, int page) {
        this.identity = identity;
        this.page = page;
    }

    public void putParams(String key, long value) {
        params.put(key, value);
    }

    @Override
    public void parseJson(JSONObject json) {
        new UrlPackageParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new UrlPackageParser().toJson(this, null);
    }
}
