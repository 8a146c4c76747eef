package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's say before a downloaded file is installed: it calls the listener to go on.
 */
public interface AppInstallHandler {
    void handleInstall(DownloadInfo info, AppInstallListener listener);
}
