package com.kwad.sdk.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's frame: tells subclasses when it is attached, detached and each time it becomes
 * visible (its listener too); keeps where the last touch went down and up (for click
 * reports); can keep a ratio between its sides (height from width, or width from height) and
 * round its corners.
 */
public class KSFrameLayout extends FrameLayout {
    private final TouchCoords touchCoords = new TouchCoords();
    private float ratio;
    private boolean widthBasedRatio = true;
    private final Rect visibleRect = new Rect();
    private boolean visible;
    private ViewVisibleListener viewVisibleListener;
    private final List<GestureDetector> gestureDetectors = new CopyOnWriteArrayList<>();
    private final ViewTreeObserver.OnPreDrawListener visibilityCheck = () -> {
        boolean nowVisible = isShown() && getGlobalVisibleRect(visibleRect);
        if (nowVisible && !visible) {
            visible = true;
            onViewVisible(this);
        } else if (!nowVisible) {
            visible = false;
        }
        return true;
    };

    public KSFrameLayout(@NonNull Context context) {
        super(context);
    }

    public KSFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchCoords.downX = (int) event.getX();
            touchCoords.downY = (int) event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchCoords.upX = (int) event.getX();
            touchCoords.upY = (int) event.getY();
        }
        for (GestureDetector detector : gestureDetectors) {
            detector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** The detector sees each touch that reaches the frame (a player's taps and double taps). */
    public void addGestureDetector(GestureDetector detector) {
        gestureDetectors.add(detector);
    }

    public void removeGestureDetector(GestureDetector detector) {
        gestureDetectors.remove(detector);
    }

    public TouchCoords getTouchCoords() {
        return touchCoords;
    }

    /** 0 keeps no ratio. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setWidthBasedRatio(boolean widthBasedRatio) {
        this.widthBasedRatio = widthBasedRatio;
        requestLayout();
    }

    public void setRadius(float radius) {
        roundCorners(this, radius);
    }

    /** Clips the view to a rectangle with corners of the radius. */
    public static void roundCorners(View view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && widthBasedRatio) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        } else if (ratio > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(visibilityCheck);
        onViewAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(visibilityCheck);
        visible = false;
        onViewDetached();
    }

    public void onViewAttached() {
    }

    public void onViewDetached() {
    }

    public void onViewVisible(View view) {
        if (viewVisibleListener != null) {
            viewVisibleListener.onViewVisible(view);
        }
    }

    public void setViewVisibleListener(ViewVisibleListener listener) {
        viewVisibleListener = listener;
    }

    /** Where a touch went down and up, in the frame's own pixels. */
    public static class TouchCoords implements ErrorInfo {
        public int downX;
        public int downY;
        public int upX;
        public int upY;

        @Override
        public void parseJson(JSONObject json) {
            downX = json.optInt("downX");
            downY = json.optInt("downY");
            upX = json.optInt("upX");
            upY = json.optInt("upY");
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putValue(json, "downX", downX);
            JsonUtils.putValue(json, "downY", downY);
            JsonUtils.putValue(json, "upX", upX);
            JsonUtils.putValue(json, "upY", upY);
            return json;
        }
    }
}
