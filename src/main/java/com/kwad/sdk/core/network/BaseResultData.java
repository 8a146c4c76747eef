package com.kwad.sdk.core.network;

import org.json.JSONObject;

/** A host's answer: its result (1 is success) and, when it failed, why. */
public class BaseResultData {
    public int result;
    public String errorMsg;

    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        errorMsg = json.optString("errorMsg");
    }

    public boolean isResultOk() {
        return result == 1;
    }
}
