package com.ss.android.socialbase.downloader.constants;

/**
 * The statuses a download's record goes through.
 */
public interface DownloadStatus {
    int PENDING = 1;
    int PREPARE = 2;
    int RUNNING = 4;
    int FAILED = -1;
    int PAUSED = -2;
    int SUCCEEDED = -3;
    int CANCELED = -4;

    /**
     * Whether the download is queued, preparing or transferring.
     */
    static boolean isDownloading(int status) {
        return status >= PENDING && status <= 5;
    }

    /**
     * Whether the download has ended: failed, succeeded or cancelled.
     */
    static boolean isDownloadOver(int status) {
        return status == FAILED || status == SUCCEEDED || status == CANCELED;
    }

    /**
     * Whether the monitor reports the status: failure and the statuses that
     * MonitorReporter.putMonitorStatus names.
     */
    static boolean isMonitorStatus(int status) {
        return status == 0 || status == PREPARE || status == 6 || (status <= FAILED && status >= -5);
    }
}
