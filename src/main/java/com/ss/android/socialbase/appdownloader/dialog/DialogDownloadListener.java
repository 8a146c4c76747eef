package com.ss.android.socialbase.appdownloader.dialog;

import android.content.Context;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.TaskNotification;

/**
 * Keeps a download's notification with its statuses: registers it with the notification manager,
 * shows each status and the progress, and takes it away when the download is cancelled.
 */
public class DialogDownloadListener implements IDownloadListener {
    private final TaskNotification notification;

    public DialogDownloadListener(TaskNotification notification) {
        this.notification = notification;
    }

    public DialogDownloadListener(Context context, int downloadId, String title, String savePath, String name, String extra) {
        this(new DownloadNotification(context, downloadId, title, savePath, name, extra));
    }

    @Override
    public void onStatusChanged(DownloadInfo info, BaseException exception, int status) {
        DownloadNotificationManager manager = DownloadNotificationManager.getInstance();
        if (status == DownloadStatus.CANCELED) {
            manager.cancelNotification(info.getId());
            return;
        }
        if (manager.getNotification(info.getId()) == null) {
            manager.addNotification(notification);
        }
        notification.updateDownloadInfo(info);
        notification.refreshNotification(exception, false);
    }
}
