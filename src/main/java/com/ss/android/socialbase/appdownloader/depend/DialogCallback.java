package com.ss.android.socialbase.appdownloader.depend;

/**
 * Told how a permission request ended.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
