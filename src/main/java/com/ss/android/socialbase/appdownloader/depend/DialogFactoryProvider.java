package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

/**
 * The host's callback: builds the app downloader's dialogs in the host's style, and says whether
 * the downloader takes the network broadcasts.
 */
public interface DialogFactoryProvider {
    /**
     * A builder for a dialog on the screen; null for the downloader's own.
     */
    DialogBuilder createBuilder(Context context);

    default boolean shouldHandle() {
        return true;
    }
}
