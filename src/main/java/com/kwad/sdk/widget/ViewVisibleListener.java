package com.kwad.sdk.widget;

import android.view.View;

/** Told each time a frame (KSFrameLayout) comes into view. */
public interface ViewVisibleListener {
    void onViewVisible(View view);
}
