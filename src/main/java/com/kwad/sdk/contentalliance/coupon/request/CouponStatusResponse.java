package com.kwad.sdk.contentalliance.coupon.request;

import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONObject;

/** The host's answer: the user's coupon status. */
public class CouponStatusResponse extends BaseResultData {
    public final CouponStatusInfo couponStatusInfo = new CouponStatusInfo();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            couponStatusInfo.parseJson(data);
        }
    }
}
