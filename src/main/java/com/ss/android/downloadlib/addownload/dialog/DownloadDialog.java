package com.ss.android.downloadlib.addownload.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ss.android.socialbase.appdownloader.AppInstaller;

/**
 * A confirm-or-cancel dialog over the library's delegate activity, which it finishes when it
 * closes.
 */
public class DownloadDialog {
    private final AlertDialog dialog;

    private DownloadDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private boolean cancelable = true;
        private String confirmText;
        private String cancelText;
        private String message;
        private DialogListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadDialog build() {
            AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(cancelable).setMessage(message)
                    .setPositiveButton(confirmText == null ? "OK" : confirmText, (d, which) -> {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    })
                    .setNegativeButton(cancelText == null ? "Cancel" : cancelText, (d, which) -> {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    })
                    .setOnDismissListener(d -> AppInstaller.finishActivitySafely(activity))
                    .create();
            return new DownloadDialog(dialog);
        }
    }
}
