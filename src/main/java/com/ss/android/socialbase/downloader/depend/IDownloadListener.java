package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A task's listener: told each status the download enters (DownloadStatus), RUNNING again as its
 * bytes come, and the failure with FAILED.
 */
public interface IDownloadListener {
    void onStatusChanged(DownloadInfo info, BaseException exception, int status);
}
