package com.ss.android.downloadlib.addownload;

import com.ss.android.downloadlib.addownload.dialog.DialogListener;

/**
 * The listener of the download dialog the delegate activity shows next.
 */
public class DialogListenerHolder {
    private static volatile DialogListener listener;

    public static DialogListener getListener() {
        return listener;
    }

    public static void setListener(DialogListener dialogListener) {
        listener = dialogListener;
    }
}
