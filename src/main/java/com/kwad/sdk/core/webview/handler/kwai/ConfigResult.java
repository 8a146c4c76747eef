package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** The SDK's config as FetchConfigHandler gives it to a page: the config answer's JSON text. */
public class ConfigResult implements ErrorInfo {
    public String value;

    @Override
    public void parseJson(JSONObject json) {
        value = json == null ? null : json.optString("value", null);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "value", value);
        return json;
    }
}
