package com.kwad.sdk.contentalliance.detail.wallpaper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** Shows a download's percent in a dialog. */
public class ProgressDialog2 {
    private final Dialog dialog;
    private final ProgressBar bar;

    public ProgressDialog2(Activity activity) {
        dialog = new Dialog(activity);
        bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        dialog.setContentView(bar);
    }

    public void setProgress(int percent) {
        bar.setProgress(percent);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
