package com.kwad.sdk.core.download.webcard;

import android.app.Activity;
import android.app.Dialog;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Shows an app ad's download-tips card in a dialog, one at a time in the process, and closes it when the card is done. */
public class DownloadTaskManager {
    private static Dialog dialog;

    /** False when a card already shows. */
    public boolean show(Activity activity, AdTemplate adTemplate, int sceneType, String pageUrl) {
        if (isShowing()) {
            return false;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(new DownloadDialogLayout(activity, this, adTemplate, sceneType, pageUrl));
        dialog.show();
        return true;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The card has gone: its dialog closes. */
    public void handleCardDismissed(boolean clicked) {
        clear();
    }

    public static void clear() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
