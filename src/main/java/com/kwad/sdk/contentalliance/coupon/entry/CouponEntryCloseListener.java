package com.kwad.sdk.contentalliance.coupon.entry;

/** Told that the user closed the coupon entry. */
public interface CouponEntryCloseListener {
    void onClose();
}
