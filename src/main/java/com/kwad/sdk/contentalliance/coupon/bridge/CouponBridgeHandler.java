package com.kwad.sdk.contentalliance.coupon.bridge;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponBridgeParser;

import org.json.JSONObject;

public class CouponBridgeHandler {
    public static class CouponBridgeData implements ErrorInfo {
        public String value;

        @Override
        public void parseJson(JSONObject json) {
            new CouponBridgeParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponBridgeParser().toJson(this, null);
        }
    }
}
