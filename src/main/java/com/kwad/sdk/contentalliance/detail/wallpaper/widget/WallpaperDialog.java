package com.kwad.sdk.contentalliance.detail.wallpaper.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Asks the user about a wallpaper step: the model's texts, the listener hears the button. */
public class WallpaperDialog {
    /** Told which button was tapped, with the dialog to close. */
    public interface WallpaperDialogListener {
        void onNegativeClick(Dialog dialog);

        void onPositiveClick(Dialog dialog);
    }

    private final AlertDialog dialog;

    public WallpaperDialog(Activity activity, WallpaperDialogModel model, final WallpaperDialogListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(model.title)
                .setMessage(model.message)
                .setNegativeButton(model.negativeText, (d, which) -> listener.onNegativeClick((Dialog) d))
                .setPositiveButton(model.positiveText, (d, which) -> listener.onPositiveClick((Dialog) d))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
