package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

/**
 * What DownloadService hands its work to, and how the engine reaches the service.
 */
public interface ServiceDelegate {
    void setServiceRef(WeakReference<Service> serviceRef);

    IBinder onBind(Intent intent);

    void prepare();

    void onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();

    void startService();

    boolean isServiceAlive();

    boolean isServiceForeground();

    void startForeground(int notificationId, Notification notification);

    void stopForeground(boolean removeNotification);

    /**
     * Runs the task once the service is up.
     */
    void tryDownload(DownloadTask task);

    void removeDownloadTask(DownloadTask task);

    void setLogLevel(int level);

    void setServiceListener(ServiceListener listener);
}
