/*
 * A RefreshLayout that does not take touches on its own. Its own intercept and touch handlers
 * return false, so events reach the refresh logic only when an owner forwards them through
 * dispatchInterceptTouch and dispatchTouch. Those calls run the superclass handlers unless the
 * layout is disabled. initViews inflates the shoot refresh layout into this view, hides the shoot
 * view, and requires it to be a ShootRefreshView. The refresh header is a DefaultRefreshHeader.
 */
package com.kwad.sdk.contentalliance.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.kwad.sdk.base.kwai.DensityUtil;
import com.youxiao.ssp.R;

public class ShootRefreshLayout extends RefreshLayout {
    private static short[] stringData = {9775, 9779, 9790, 9851, 9769, 9790, 9789, 9769, 9790, 9768, 9779, 9741, 9778, 9790,
            9772, 9851, 9782, 9774, 9768, 9775, 9851, 9778, 9782, 9771, 9783, 9790, 9782, 9790, 9781, 9775, 9851, 9775,
            9779, 9790, 9851, 9778, 9781, 9775, 9790, 9769, 9789, 9786, 9784, 9790, 9851, 9746, 9737, 9790, 9789, 9769,
            9790, 9768, 9779, 9736, 9775, 9786, 9775, 9774, 9768};

    // Decodes an XOR-obfuscated string from stringData.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (stringData[start + index] ^ key);
        }
        return new String(chars);
    }

    public ShootRefreshLayout(Context context) {
        this(context, null);
    }

    public ShootRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the status bar offset enabled, the start position moves up by the status bar height
        // plus 30dp. For example, a 72px status bar plus 30dp at density 3 (90px) gives -162.
        if (RefreshLayoutConfig.needStatusBarOffset()) {
            setRefreshInitialOffset(-DensityUtil.getStatusBarHeight(context) - DensityUtil.dip2px(context, 30.0f));
        }
    }

    @Override
    public View onCreateContentView(AttributeSet attrs) {
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the framework's normal dispatch out of the refresh logic;
        // forwarded events go in through dispatchInterceptTouch instead.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public RefreshHeader createRefreshHeader() {
        return new DefaultRefreshHeader(getContext());
    }

    public void dispatchInterceptTouch(MotionEvent ev) {
        // While disabled, forwarded events are dropped, and the superclass's return value is
        // always discarded.
        if (!isDisabled()) {
            super.onInterceptTouchEvent(ev);
        }
    }

    public void dispatchTouch(MotionEvent event) {
        if (!isDisabled()) {
            super.onTouchEvent(event);
        }
    }

    @Override
    public void initViews(AttributeSet attrs) {
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById can find the shoot view at once.
        LayoutInflater.from(getContext()).inflate(R.layout.ksad_content_alliance_shoot_refresh_view, this, true);
        shootView = findViewById(R.id.ksad_slide_shoot_refresh_view);
        shootView.setVisibility(View.GONE);
        // A view with that id that is not a ShootRefreshView aborts initViews with a
        // ClassCastException rather than leaving shootRefreshView null.
        if (shootView instanceof ShootRefreshView) {
            this.shootRefreshView = (ShootRefreshView) shootView;
        } else {
            throw new ClassCastException(decodeString(0, 59, 9819));
        }
    }
}
