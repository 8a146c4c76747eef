package com.ss.android.downloadlib.addownload.dialog;

/**
 * What the user chose in a download dialog.
 */
public interface DialogListener {
    void onConfirm();

    void onCancel();
}
