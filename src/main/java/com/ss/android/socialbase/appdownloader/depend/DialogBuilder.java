package com.ss.android.socialbase.appdownloader.depend;

import android.content.DialogInterface;

/**
 * Builds the app downloader's dialogs (delete confirmation, unknown-source guide).
 */
public interface DialogBuilder {
    DialogBuilder setTitle(int titleId);

    DialogBuilder setMessage(String message);

    DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    DialogBuilder setCancelable(boolean cancelable);

    AppDialog create();
}
