package com.kwad.sdk.contentalliance.coupon.kwai;

/** Told when the coupon card shows and when it closes. */
public interface CouponCardListener {
    void onPageShow();

    void onPageClose();
}
