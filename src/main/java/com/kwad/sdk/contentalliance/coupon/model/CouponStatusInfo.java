package com.kwad.sdk.contentalliance.coupon.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponStatusInfoParser;

import org.json.JSONObject;

public class CouponStatusInfo implements ErrorInfo {
    public int statusCode;
    public String statusName;
    public double currTotalAmount;
    public int couponLeftTimes;
    public boolean isNewUser;

    @Override
    public void parseJson(JSONObject json) {
        new CouponStatusInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new CouponStatusInfoParser().toJson(this, null);
    }
}
