package com.kwad.sdk.core.network;

import com.kwad.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request to one of the SDK's hosts: its address, headers and JSON body. The subclass fills the
 * headers and body when it is created.
 */
public abstract class BaseRequest {
    private final Map<String, String> header = new HashMap<>();
    private final JSONObject body = new JSONObject();

    public BaseRequest() {
        buildHeader();
        buildBody();
    }

    public abstract String getUrl();

    public abstract void buildHeader();

    public abstract void buildBody();

    /** Puts a number, a model (as its JSON), a list of models, or a JSON object into the body. */
    public void putBody(String key, Object value) {
        JsonUtils.putValue(body, key, value);
    }

    public void putBodyString(String key, String value) {
        JsonUtils.putValue(body, key, value);
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public JSONObject getBody() {
        return body;
    }
}
