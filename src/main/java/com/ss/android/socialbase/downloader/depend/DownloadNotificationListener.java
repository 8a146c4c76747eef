package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A task's listener for what happens around its notification: clicks, pause and resume, delete,
 * install and the installed package (event types as the app downloader sends them).
 */
public interface DownloadNotificationListener {
    void onNotificationEvent(int eventType, DownloadInfo info, String apkPath, String iconUrl);

    boolean handleWifiTip(boolean showWifiTip);

    String getEventTag();

    /**
     * The package of the downloaded file differs from the download's; told as a notification event.
     */
    default void onPackageEvent(int eventType, DownloadInfo info, String packageName, String extra) {
        onNotificationEvent(eventType, info, packageName, extra);
    }

    /**
     * True to stop the install of the downloaded file.
     */
    default boolean shouldInterceptInstall(boolean byUser) {
        return false;
    }

    /**
     * Bit 1 set: the listener takes the events of the installed package.
     */
    default int getEventFlags() {
        return 1;
    }
}
