package com.kwad.sdk.contentalliance.detail.wallpaper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.kwad.sdk.utils.ThreadUtils2;

/** Shows a download's percent in a dialog; it may be told from the download's thread. */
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
        ThreadUtils2.runOnUiThread(() -> bar.setProgress(percent));
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        ThreadUtils2.runOnUiThread(dialog::show);
    }

    public void dismiss() {
        ThreadUtils2.runOnUiThread(dialog::dismiss);
    }
}
