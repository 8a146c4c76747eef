package com.kwad.sdk.contentalliance.home.swipe;

/** A swipe listener that hears nothing unless overridden. */
public class SwipeListenerAdapter implements SwipeListener {
    @Override
    public void onSwipeProgress(float percent) {
    }
}
