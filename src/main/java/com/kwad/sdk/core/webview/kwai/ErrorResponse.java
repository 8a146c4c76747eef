package com.kwad.sdk.core.webview.kwai;

import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** A command's failure as its page is told it: the code and why. */
public class ErrorResponse {
    private final int code;
    private final String msg;

    public ErrorResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "result", code);
        JsonUtils.putValue(json, "errorMsg", msg);
        return json;
    }
}
