package com.kwad.sdk.reward.listener;

/** Told when the reward page's state changes (its play ends, its landing page opens). */
public interface PageStateListener {
    void onPageStateChanged();
}
