package com.ss.android.downloadlib.postdownload;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * Takes up the ad downloads left pending when the app started: a finished package whose app is
 * not (or no more) installed is installed, a paused download goes on.
 */
public class PendingDownloadHandler {
    private static final PendingDownloadHandler INSTANCE = new PendingDownloadHandler();

    public static PendingDownloadHandler getInstance() {
        return INSTANCE;
    }

    public void handleUninstalled(AdDownloadInfo info) {
        AppInstaller.installWithListener(DownloadContext.getContext(), info.getPosition(), false);
    }

    public void handlePaused(AdDownloadInfo info) {
        Downloader.getInstance(DownloadContext.getContext()).resume(info.getPosition());
    }

    public void handleCompleted(AdDownloadInfo info) {
        AppInstaller.installWithListener(DownloadContext.getContext(), info.getPosition(), false);
    }
}
