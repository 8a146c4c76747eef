package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener for downloads that wait for Wi-Fi.
 */
public interface ReserveWifiStatusListener {
    void onStatusChanged(DownloadInfo info, int status, int reason);
}
