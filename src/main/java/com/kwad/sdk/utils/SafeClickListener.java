package com.kwad.sdk.utils;

import android.view.View;

import com.kwad.sdk.base.kwai.DensityUtil;

/** A click listener that drops a tap coming right after another (DensityUtil.isFastClick). */
public abstract class SafeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (!DensityUtil.isFastClick()) {
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
