package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwad.sdk.internal.api.SceneImpl;
import com.youxiao.ssp.R;

/**
 * A list page's cover while it has nothing to show: a spinner while it loads, or why it is empty
 * (no data, no network, a failure) with a retry button.
 */
public class KSPageLoadingView extends FrameLayout {
    /** Told when the retry button is tapped. */
    public interface LoadingRetryListener {
        void onRetryClick();
    }

    protected final ProgressBar progress;
    protected final TextView message;
    protected final TextView retry;
    private LoadingRetryListener retryListener;
    public SceneImpl scene;

    public KSPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        message = new TextView(context);
        retry = new TextView(context);
        retry.setText(R.string.ksad_retry);
        retry.setPadding(24, 12, 24, 12);
        retry.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetryClick();
            }
        });
        box.addView(progress);
        box.addView(message);
        box.addView(retry);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hide();
    }

    public void setRetryClickListener(LoadingRetryListener listener) {
        retryListener = listener;
    }

    /** The slot the page shows. */
    public void setScene(SceneImpl scene) {
        this.scene = scene;
    }

    public void showLoading() {
        show(true, 0);
    }

    public void showNoData() {
        show(false, R.string.ksad_page_no_data);
    }

    public void showNoNetwork() {
        show(false, R.string.ksad_network_error_title);
    }

    public void showError() {
        show(false, R.string.ksad_server_error_title);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(boolean loading, int text) {
        setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        message.setVisibility(loading ? GONE : VISIBLE);
        retry.setVisibility(loading ? GONE : VISIBLE);
        if (text != 0) {
            message.setText(text);
        }
    }
}
