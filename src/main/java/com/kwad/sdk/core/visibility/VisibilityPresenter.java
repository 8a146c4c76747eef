package com.kwad.sdk.core.visibility;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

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
        View target = view;
        if (target == null || !target.isShown() || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!target.getGlobalVisibleRect(rect)) {
            return false;
        }
        long shown = (long) rect.width() * rect.height();
        long whole = (long) target.getWidth() * target.getHeight();
        return shown * 100 >= whole * minVisibleRatio;
    }

    public void notifyStatusChanged() {
        visible = checkVisibility();
    }

    public void release() {
        view = null;
    }
}
