package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener for a download's notification events, as the app downloader hands them on.
 */
public interface NotificationEventCallback {
    void onStatusEvent(int eventType, String apkPath, int status, long downloadTime);

    void onPackageEvent(int eventType, String packageName, String apkPath, String iconUrl);

    /**
     * The downloaded package was installed: the host may open it.
     */
    void onOpen(Context context, String packageName);

    void onDownloadInfoEvent(DownloadInfo info);

    boolean handleWifiTip(boolean showWifiTip);

    String getEventTag();
}
