package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AdProductInfoParser;

import org.json.JSONObject;

public class AdProductInfo implements ErrorInfo {
    public String icon;
    public String name;
    public String price;
    public String originPrice;
    public String coupon;

    @Override
    public void parseJson(JSONObject json) {
        new AdProductInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new AdProductInfoParser().toJson(this, null);
    }
}
