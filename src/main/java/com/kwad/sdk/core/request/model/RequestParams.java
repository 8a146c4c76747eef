package com.kwad.sdk.core.request.model;

import org.json.JSONObject;

import com.kwad.sdk.utils.JsonUtils;

/**
 * The parameters every request carries: when it was made.
 */
public class RequestParams {
    public static JSONObject create() {
        JSONObject params = new JSONObject();
        JsonUtils.putValue(params, "timestamp", System.currentTimeMillis());
        return params;
    }
}
