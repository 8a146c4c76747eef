package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener for the app downloader's downloads and installs.
 */
public interface DownloadCallbackProvider {
    /**
     * A monitored status of a download (DownloadStatus), with its failure.
     */
    void onDownloadEvent(DownloadInfo info, BaseException exception, int status);

    /**
     * The downloaded file was read for its install (11), or could not be (the failure's code).
     */
    void onInstallEvent(DownloadInfo info, BaseException exception, int code);
}
