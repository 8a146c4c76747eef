package com.ss.android.socialbase.downloader.depend;

import android.content.Intent;

/**
 * The host's hook into the app downloader's install: it may start the install intent itself.
 */
public interface DownloadDepend {
    /**
     * True when the host started the intent, so the downloader starts nothing.
     */
    boolean handleInstallIntent(Intent intent);
}
