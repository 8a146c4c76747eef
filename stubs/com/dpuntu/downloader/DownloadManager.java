/*
 * Stand-in for com.dpuntu.downloader.DownloadManager (dpuntu downloader, not served by the
 * registry): initDownloader keeps the application context the downloader works in.
 */
package com.dpuntu.downloader;

import android.content.Context;

public class DownloadManager {
    private static Context context;

    public static void initDownloader(Context context) {
        DownloadManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
