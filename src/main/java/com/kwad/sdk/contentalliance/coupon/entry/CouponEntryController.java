package com.kwad.sdk.contentalliance.coupon.entry;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/** Places the coupon entry and lets the user drag it within its bounds. */
public class CouponEntryController {
    private Rect bounds;
    private float downX;
    private float downY;

    /** Where the entry first shows (px from the page's left and top). */
    public static int getDefaultX() {
        return 0;
    }

    public static int getDefaultY() {
        return 400;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void placeEntry(View entry, int x, int y) {
        entry.setTranslationX(x);
        entry.setTranslationY(y);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void attach(final View entry) {
        entry.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX() - v.getTranslationX();
                downY = event.getRawY() - v.getTranslationY();
                // A clickable entry's own touch handling takes the down (so a tap still clicks); a
                // plain one must take it here, or the moves never come.
                return !v.isClickable();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                if (bounds != null) {
                    x = Math.max(bounds.left, Math.min(x, bounds.right - v.getWidth()));
                    y = Math.max(bounds.top, Math.min(y, bounds.bottom - v.getHeight()));
                }
                placeEntry(v, (int) x, (int) y);
                return true;
            }
            return false;
        });
    }
}
