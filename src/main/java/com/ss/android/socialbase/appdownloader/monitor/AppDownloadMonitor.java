package com.ss.android.socialbase.appdownloader.monitor;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Follows the app downloader's downloads for the host: their status changes and, once the app
 * has started, the downloads left pending.
 */
public interface AppDownloadMonitor {
    void checkPendingDownloads();

    void onDownloadStatusChanged(DownloadInfo info, boolean isResume);
}
