package com.kwad.sdk.contentalliance.coupon.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponStatusParser;
import com.kwad.sdk.core.response.model.SdkConfigData;

import org.json.JSONObject;

public class CouponStatus implements ErrorInfo {
    public SdkConfigData.CouponActiveConfig couponActiveConfig;
    public CouponStatusInfo couponStatusInfo;
    public int currentWatchVideoCount;
    public int winningTimes;

    @Override
    public void parseJson(JSONObject json) {
        new CouponStatusParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new CouponStatusParser().toJson(this, null);
    }
}
