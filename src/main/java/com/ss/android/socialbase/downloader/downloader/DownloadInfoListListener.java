package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The host's listener for downloads that leave the retry queue.
 */
public interface DownloadInfoListListener {
    void onDownloadInfos(List<DownloadInfo> infos, int reason);
}
