package com.kwad.sdk.contentalliance.coupon.bridge.kwai;

import androidx.annotation.Nullable;

import com.kwad.sdk.contentalliance.coupon.bridge.CouponBridge;

/** Told what the coupon page asks its title bar to show. */
public interface CouponDetailListener {
    void onDetailChanged(@Nullable CouponBridge.CouponDetailParams couponDetailParams);
}
