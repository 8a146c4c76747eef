package com.kwad.sdk.crash.model.message;

import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Collects the app's own fields for a crash message.
 */
public class ExceptionMessageBuilder {
    public final JSONObject fields = new JSONObject();

    public void setSessionId(String sessionId) {
        putString("sessionId", sessionId);
    }

    public void putString(String key, String value) {
        JsonUtils.putValue(fields, key, value);
    }

    public void putInt(String key, int value) {
        JsonUtils.putValue(fields, key, value);
    }
}
