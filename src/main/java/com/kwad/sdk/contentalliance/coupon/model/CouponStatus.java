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

    /** Coupons run while the host's config gives an activity. */
    public boolean isEnable() {
        return couponActiveConfig != null;
    }

    /** 0 before the host sent a status; 1 accumulates watch time, 2 and 3 are the coupon's later stages. */
    public int getStatusCode() {
        return couponStatusInfo == null ? 0 : couponStatusInfo.statusCode;
    }

    /** The coupon is there to be opened (no stage reached, and coupons left). */
    public boolean isWaitingOpen() {
        return couponStatusInfo != null && couponStatusInfo.statusCode == 0 && couponStatusInfo.couponLeftTimes > 0;
    }

    public boolean isNewUser() {
        return couponStatusInfo != null && couponStatusInfo.isNewUser;
    }

    public boolean isAccumulating() {
        return getStatusCode() == 1;
    }

    /** How many videos, each watched how many seconds, earn the coupon. */
    public int getCouponVideoThreshold() {
        return couponActiveConfig == null ? 0 : couponActiveConfig.videoThreshold;
    }

    public int getCouponVideoSeconds() {
        return couponActiveConfig == null ? 0 : couponActiveConfig.videoSeconds;
    }

    @Override
    public void parseJson(JSONObject json) {
        new CouponStatusParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new CouponStatusParser().toJson(this, null);
    }
}
