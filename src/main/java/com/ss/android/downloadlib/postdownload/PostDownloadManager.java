package com.ss.android.downloadlib.postdownload;

import com.ss.android.downloadad.api.model.AdDownloadInfo;

/**
 * Marks an ad's record at the end of its download and at its app's install.
 */
public class PostDownloadManager {
    private static final PostDownloadManager INSTANCE = new PostDownloadManager();

    public static PostDownloadManager getInstance() {
        return INSTANCE;
    }

    public void onDownloadFinished(AdDownloadInfo info) {
        info.setEndTime(System.currentTimeMillis());
        info.setProgress(100);
    }

    public void onAppInstalled(AdDownloadInfo info) {
        info.setInstalled(true);
    }
}
