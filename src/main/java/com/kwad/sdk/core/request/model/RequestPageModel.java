package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The page a request asks for, or the items a feed already shows (the next page follows them). */
public class RequestPageModel {
    public int page;
    public final List<Long> shownPosIds = new ArrayList<>();

    public RequestPageModel(int page) {
        this.page = page;
    }

    public RequestPageModel(List<AdTemplate> shown) {
        for (AdTemplate template : shown) {
            shownPosIds.add(template.posId);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "page", page);
        JsonUtils.putValue(json, "shownCount", shownPosIds.size());
        return json;
    }
}
