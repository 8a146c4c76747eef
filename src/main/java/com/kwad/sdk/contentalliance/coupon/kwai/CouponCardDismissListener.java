package com.kwad.sdk.contentalliance.coupon.kwai;

/** Told that the coupon card cannot show (its page's state, other than ready). */
public interface CouponCardDismissListener {
    void onDismiss(int statusCode);
}
