package com.kwad.sdk.contentalliance.home.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The content page's root: a sideways swipe across it (seen by its touch detector, without taking
 * the touches from the page) tells its listeners left or right.
 */
public class SwipeLayout extends FrameLayout {
    /** Told of a finished swipe to the left or to the right. */
    public interface OnSwipeListener {
        void onLeftSwipe();

        void onRightSwipe();
    }

    private final List<OnSwipeListener> listeners = new CopyOnWriteArrayList<>();
    private SwipeTouchDetector touchDetector;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchDetector(SwipeTouchDetector detector) {
        touchDetector = detector;
    }

    public void addOnSwipeListener(OnSwipeListener listener) {
        listeners.add(listener);
    }

    public void removeOnSwipeListener(OnSwipeListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        listeners.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchDetector != null) {
            boolean wasSwiping = touchDetector.isSwiping();
            float distance = touchDetector.onTouch(ev);
            if (wasSwiping && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                for (OnSwipeListener listener : listeners) {
                    if (distance < 0) {
                        listener.onLeftSwipe();
                    } else {
                        listener.onRightSwipe();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
