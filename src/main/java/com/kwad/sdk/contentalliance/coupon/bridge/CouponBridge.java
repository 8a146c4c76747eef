package com.kwad.sdk.contentalliance.coupon.bridge;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponDetailParser;
import com.kwad.sdk.core.parser.kwai.CouponInfoJsonParser;

import org.json.JSONObject;

public class CouponBridge {
    public static class CouponDetailParams implements ErrorInfo {
        public int id;
        public String title;
        public String desc;

        @Override
        public void parseJson(JSONObject json) {
            new CouponDetailParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponDetailParser().toJson(this, null);
        }
    }

    public static class CouponInfo implements ErrorInfo {
        public String value;

        @Override
        public void parseJson(JSONObject json) {
            new CouponInfoJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponInfoJsonParser().toJson(this, null);
        }
    }
}
