package com.kwad.sdk.contentalliance.coupon.bridge.kwai;

/** Told that a page asked to close. */
public interface CloseListener {
    void onClose();
}
