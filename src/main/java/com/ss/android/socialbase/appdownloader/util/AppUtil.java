package com.ss.android.socialbase.appdownloader.util;

import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.depend.DownloadCompletedHandler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The app downloader's part in the engine: a download asked to install itself is installed once
 * its file is complete.
 */
public class AppUtil implements DownloadCompletedHandler {
    @Override
    public boolean shouldHandle(DownloadInfo info) {
        return info.isAutoInstall();
    }

    @Override
    public void handle(DownloadInfo info) {
        AppInstaller.installWithListener(AppContextProvider.getAppContext(), info.getId(), false);
    }
}
