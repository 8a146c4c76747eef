package com.kwad.sdk.contentalliance.coupon.bridge;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponInfoParser;

import org.json.JSONObject;

public class CouponInfoBridge {
    public static class CouponInfoParams implements ErrorInfo {
        public String value;

        @Override
        public void parseJson(JSONObject json) {
            new CouponInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponInfoParser().toJson(this, null);
        }
    }
}
