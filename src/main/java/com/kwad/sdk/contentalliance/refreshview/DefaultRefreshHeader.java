package com.kwad.sdk.contentalliance.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A text header: asks to pull, then to release once pulled far enough. */
public class DefaultRefreshHeader extends TextView implements RefreshHeader {
    public DefaultRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        onPull(0);
    }

    @Override
    public void onPull(float percent) {
        setText(percent >= 1 ? "Release to refresh" : "Pull to refresh");
    }
}
