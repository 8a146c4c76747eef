package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The notification of one download: the state it shows (status, bytes, title) and the last one
 * built; a subclass builds it, and it goes to the notification service to be shown.
 */
public abstract class TaskNotification {
    private final int id;
    private String title;
    private int status;
    private long currentBytes;
    private long totalBytes;
    private int retryCount;
    private long when;
    private boolean ongoing;
    public Notification lastNotification;

    public TaskNotification(int id, String title) {
        this.id = id;
        this.title = title;
        this.when = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public int getDownloadId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getWhen() {
        return when;
    }

    /**
     * Whether the last notification built is ongoing: the download still runs.
     */
    public boolean isActive() {
        return ongoing;
    }

    public void setOngoingFlag(boolean ongoing) {
        this.ongoing = ongoing;
    }

    /**
     * Takes the state of the download's record.
     */
    public void updateDownloadInfo(DownloadInfo info) {
        status = info.getStatus();
        currentBytes = info.getCurBytes();
        totalBytes = info.getTotalBytes();
        retryCount = info.getRetryCount();
        if (!TextUtils.isEmpty(info.getTitle())) {
            title = info.getTitle();
        }
    }

    /**
     * Builds the notification from the state and shows it.
     */
    public abstract void refreshNotification(BaseException exception, boolean indeterminate);

    /**
     * Builds the notification again from the download's current record.
     */
    public void refresh(BaseException exception, boolean indeterminate) {
        DownloadInfo info = Downloader.getInstance(AppContextProvider.getAppContext()).getDownloadInfo(id);
        if (info != null) {
            updateDownloadInfo(info);
        }
        refreshNotification(exception, indeterminate);
    }

    /**
     * Moves the notification's time to now, so that it shows as a new one.
     */
    public void prepareUpdate() {
        when = System.currentTimeMillis();
    }

    /**
     * Shows the download in the status; when it shows that status already, only if forced.
     */
    public void updateNotification(int status, BaseException exception, boolean indeterminate, boolean force) {
        if (force || this.status != status) {
            this.status = status;
            refreshNotification(exception, indeterminate);
        }
    }

    /**
     * Hands the notification to the notification service; progress is posted at most once a
     * second.
     */
    public void showNotification(Notification notification) {
        DownloadNotificationManager.getInstance().postNotification(id, status, notification);
    }
}
