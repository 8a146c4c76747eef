package com.kwad.sdk.contentalliance.coupon.bridge;

import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponStatusParamsParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebCardGetCouponStatusHandler {
    public static class CouponStatusParams implements ErrorInfo {
        public CouponStatus couponStatus;
        public JSONArray impInfo;

        @Override
        public void parseJson(JSONObject json) {
            new CouponStatusParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponStatusParamsParser().toJson(this, null);
        }
    }
}
