package com.kwad.sdk.contentalliance.coupon.entry;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;

/**
 * The coupon entry floating over the content page: the coupon's state, the ring that fills while a
 * video is watched, and a close mark.
 */
public class CouponEntryContainer extends FrameLayout {
    private final CouponProgressView progressView;
    private final TextView statusText;
    private long progressMs;
    private boolean showingProgress;

    public CouponEntryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new CouponProgressView(context, null);
        addView(progressView, new LayoutParams(-1, -1));
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setGravity(Gravity.CENTER);
        addView(statusText, new LayoutParams(-1, -1));
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
    }

    public void setCloseListener(final CouponEntryCloseListener listener) {
        TextView close = new TextView(getContext());
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            setVisibility(GONE);
            listener.onClose();
        });
        addView(close, new LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
    }

    /** Shows the coupon's state: its name, or the amount won so far. */
    public void bindStatus(CouponStatus status) {
        if (status.couponStatusInfo == null) {
            statusText.setText("");
        } else if (status.couponStatusInfo.statusName != null && !status.couponStatusInfo.statusName.isEmpty()) {
            statusText.setText(status.couponStatusInfo.statusName);
        } else {
            statusText.setText(String.valueOf(status.couponStatusInfo.currTotalAmount));
        }
    }

    /** How long (ms) a video must be watched to fill the ring. */
    public void setProgressSpeed(long ms) {
        progressMs = ms;
    }

    public void startWatchProgress(final CouponProgressView.OnProgressFinishListener listener) {
        showingProgress = true;
        progressView.start(progressMs, () -> {
            showingProgress = false;
            listener.onProgressFinish();
        });
    }

    public boolean isShowingProgress() {
        return showingProgress;
    }

    /** The watched video plays (again): the ring goes on. */
    public void start() {
        progressView.resume();
    }

    public void resume() {
        progressView.resume();
    }

    public void pause() {
        progressView.pause();
    }
}
