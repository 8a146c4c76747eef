package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener for the app downloader's install events.
 */
public interface DownloadEventListener {
    void onStartInstall(DownloadInfo info, BaseException exception);
}
