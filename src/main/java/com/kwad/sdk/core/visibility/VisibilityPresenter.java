package com.kwad.sdk.core.visibility;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.sdk.utils.ViewUtils;

/**
 * Tracks whether a view shows enough of itself: at least minVisibleRatio percent of its area on
 * screen. Subclasses add their own conditions in checkVisibility; notifyStatusChanged takes the
 * current answer.
 */
public abstract class VisibilityPresenter {
    public View view;
    public final int minVisibleRatio;
    public boolean visible;

    public VisibilityPresenter(@NonNull View view, int minVisibleRatio) {
        this.view = view;
        this.minVisibleRatio = minVisibleRatio;
    }

    public abstract boolean checkVisibility();

    public boolean checkViewVisibility() {
        return ViewUtils.isVisible(view, minVisibleRatio);
    }

    public void notifyStatusChanged() {
        visible = checkVisibility();
    }

    public void release() {
        view = null;
    }
}
