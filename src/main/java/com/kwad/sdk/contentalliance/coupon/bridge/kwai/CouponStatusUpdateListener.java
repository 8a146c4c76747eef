package com.kwad.sdk.contentalliance.coupon.bridge.kwai;

import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;

/** Told the coupon status a page sent. */
public interface CouponStatusUpdateListener {
    void onCouponStatusUpdate(CouponStatusInfo statusInfo);
}
