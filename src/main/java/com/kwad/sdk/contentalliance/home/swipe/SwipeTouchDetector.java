package com.kwad.sdk.contentalliance.home.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Tells a sideways swipe from the pager's own drags: a move wider than tall past the touch slop. */
public class SwipeTouchDetector {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private boolean autoPlay;

    public SwipeTouchDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isSwiping() {
        return swiping;
    }

    /** Follows a touch: returns the sideways distance once it is a swipe, else 0. */
    public float onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                return 0;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                }
                return swiping ? dx : 0;
            default:
                float distance = swiping ? event.getX() - downX : 0;
                swiping = false;
                return distance;
        }
    }
}
