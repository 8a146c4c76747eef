package com.kwad.sdk.core.webview.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** A command's answer to its page: result 1 and the command's data. */
public class ResultResponse {
    private final ErrorInfo data;

    public ResultResponse(ErrorInfo data) {
        this.data = data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "result", 1);
        JsonUtils.putValue(json, "data", data);
        return json;
    }
}
