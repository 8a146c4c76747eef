package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A list's footer: a spinner while the next page loads, then, when no page is left, the end text. */
public class LoadingViewHelper extends FrameLayout {
    private final ProgressBar progress;
    private final TextView endText;
    private final boolean showEnd;

    public LoadingViewHelper(Context context, boolean showEnd, String endText) {
        super(context);
        this.showEnd = showEnd;
        progress = new ProgressBar(context);
        this.endText = new TextView(context);
        this.endText.setText(endText);
        this.endText.setGravity(Gravity.CENTER);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(this.endText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHasMore(true);
    }

    public void showLoading() {
        progress.setVisibility(VISIBLE);
        endText.setVisibility(GONE);
    }

    /** A page loaded: the spinner goes, and the end text shows when none is left. */
    public void setHasMore(boolean hasMore) {
        progress.setVisibility(GONE);
        endText.setVisibility(!hasMore && showEnd ? VISIBLE : GONE);
    }
}
