package com.calralin.download;

import java.io.File;

/** What the downloader tells the SDK's download notifications. */
public interface DownloadNotificationListener {
    void onDownloadStarted(DownloadTask task);

    void onProgressUpdate(DownloadTask task, boolean force);

    void onStatusChanged(DownloadTask task);

    void onDownloadCompleted(DownloadTask task);

    void onInstallStarted(File apkFile);

    /** Given the installed app's package name. */
    void onAppInstalled(String packageName);

    void cancelNotification(int notificationId);
}
