package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's interceptor of a download's notification actions: each answers true when the host
 * handled the action itself.
 */
public interface DownloadInterceptor {
    boolean interceptDelete(DownloadInfo info);

    boolean interceptInstall(DownloadInfo info);

    boolean interceptStatusAction(DownloadInfo info);
}
