package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Work a task runs once its file is complete, before its listeners hear of it.
 */
public interface DownloadCompletedHandler {
    boolean shouldHandle(DownloadInfo info);

    void handle(DownloadInfo info);
}
