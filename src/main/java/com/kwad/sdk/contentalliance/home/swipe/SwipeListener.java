package com.kwad.sdk.contentalliance.home.swipe;

/** Told how far a sideways swipe across a detail page has gone (0 to 1). */
public interface SwipeListener {
    void onSwipeProgress(float percent);
}
