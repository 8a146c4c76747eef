package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The page loading view of a list under a player: its spinner runs only while asked to. */
public class KSHalfPageLoadingView extends KSPageLoadingView {
    public KSHalfPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoadingAnimation() {
        progress.setVisibility(VISIBLE);
    }

    public void stopLoadingAnimation() {
        progress.setVisibility(GONE);
    }
}
