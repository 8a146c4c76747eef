package com.kwad.sdk.contentalliance.home.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that slides its pages up and down, and tells its edge listener when the user drags on
 * past its first or last page.
 */
public class SlidePlayTouchViewPager extends ViewPager {
    /** Told of a drag past the first page (start) or the last (end). */
    public interface EdgeListener {
        void onReachStart();

        void onReachEnd();
    }

    private EdgeListener edgeListener;
    private final int touchSlop;
    private float downY;

    public SlidePlayTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Each page is moved back across and down by as far as the pager would move it sideways.
        setPageTransformer(true, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
    }

    public void setEdgeListener(EdgeListener listener) {
        edgeListener = listener;
    }

    /** The pager reads a vertical drag as the sideways one it pages by. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && edgeListener != null && getAdapter() != null) {
            float dragged = ev.getY() - downY;
            if (getCurrentItem() == 0 && dragged > touchSlop) {
                edgeListener.onReachStart();
            } else if (getCurrentItem() == getAdapter().getCount() - 1 && dragged < -touchSlop) {
                edgeListener.onReachEnd();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
