package com.kwad.sdk.contentalliance.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pull-to-refresh header: a downward drag (once its content, if any, is scrolled to its top)
 * moves its header with the finger and tells it how far it is pulled; released past the header's
 * height it starts refreshing (the shoot view shows and the listener is told) until
 * setRefreshing(false).
 */
public abstract class RefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public View shootView;
    public ShootRefreshView shootRefreshView;
    public final RefreshHeader refreshHeader;
    private OnRefreshListener onRefreshListener;
    private View content;
    private boolean refreshing;
    private float initialOffset;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final int refreshDistance;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        initViews(attrs);
        content = onCreateContentView(attrs);
        if (content != null) {
            addView(content);
        }
        refreshHeader = createRefreshHeader();
        if (refreshHeader instanceof View) {
            addView((View) refreshHeader, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDistance));
            ((View) refreshHeader).setTranslationY(-refreshDistance);
        }
    }

    public abstract void initViews(AttributeSet attrs);

    public abstract View onCreateContentView(AttributeSet attrs);

    public abstract RefreshHeader createRefreshHeader();

    public boolean isDisabled() {
        return !isEnabled();
    }

    /** Whether a downward drag is under way (the header follows it). */
    public boolean isDragging() {
        return dragging;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Where the shoot view rests (pixels from the top; negative starts it above). */
    public void setRefreshInitialOffset(float offset) {
        initialOffset = offset;
        if (shootView != null) {
            shootView.setTranslationY(offset);
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        movePull(0);
        if (shootView != null) {
            shootView.setTranslationY(refreshing ? Math.max(initialOffset, 0) : initialOffset);
            shootView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
        if (shootRefreshView != null) {
            shootRefreshView.setSpinning(refreshing);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && (content == null || !content.canScrollVertically(-1))) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        float pulled = Math.max(event.getY() - downY, 0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                movePull(pulled);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (pulled >= refreshDistance) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    movePull(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                movePull(0);
                break;
            default:
                break;
        }
        return true;
    }

    private void movePull(float pulled) {
        float shown = Math.min(pulled, refreshDistance);
        if (refreshHeader instanceof View) {
            ((View) refreshHeader).setTranslationY(shown - refreshDistance);
        }
        if (refreshHeader != null) {
            refreshHeader.onPull(shown / refreshDistance);
        }
    }
}
