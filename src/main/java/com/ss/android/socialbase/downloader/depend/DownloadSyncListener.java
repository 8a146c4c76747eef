package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Told when the engine syncs its download records.
 */
public interface DownloadSyncListener {
    void onSyncStart();

    void onSyncFinished(List<DownloadInfo> infos);
}
