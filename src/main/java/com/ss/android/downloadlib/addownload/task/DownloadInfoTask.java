package com.ss.android.downloadlib.addownload.task;

import com.ss.android.downloadlib.addownload.AdDownloadSettings;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Frees the space a download that ran out of storage still needs, and starts it again.
 */
public class DownloadInfoTask implements Runnable {
    private final DownloadInfo info;

    public DownloadInfoTask(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        if (AdDownloadSettings.tryCleanSpace(info, info.getTotalBytes() - info.getCurBytes())) {
            Downloader.getInstance(DownloadContext.getContext()).restart(info.getId());
        }
    }
}
