package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener for a task's monitored status changes.
 */
public interface ServiceEventListener {
    void onEvent(DownloadInfo info, BaseException exception, int status);
}
