package com.ss.android.socialbase.downloader.util;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

/**
 * The app downloader's checks on a download's listener and file.
 */
public class DownloadUtils {
    /**
     * Whether a notification listener's flags take the installed package's events (bit 1).
     */
    public static boolean isEventEnabled(int flags) {
        return (flags & 1) != 0;
    }

    /**
     * Removes the file a download saved to a redirected folder, once its package is installed.
     */
    public static void handleRedirectedSavePath(DownloadInfo info) {
        new File(info.getSavePath(), info.getName()).delete();
    }
}
