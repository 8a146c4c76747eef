package com.kwad.sdk.core.download.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.youxiao.ssp.R;

/**
 * The view of a running download's notification: icon, app name, title, bytes so far, percent,
 * a progress bar and, when the download may pause, whether it is paused. (The pause button's
 * intent is not set: its action is hidden text of NotificationHelper.)
 */
public class ProgressNotificationLayout {
    private final RemoteViews remoteViews;

    private ProgressNotificationLayout(Context context, boolean enablePause) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.ksad_notification_download_progress);
        remoteViews.setViewVisibility(R.id.ksad_download_control_pause, enablePause ? View.VISIBLE : View.GONE);
    }

    public static ProgressNotificationLayout create(Context context, int taskId, boolean enablePause) {
        return new ProgressNotificationLayout(context, enablePause);
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void setIcon(Bitmap icon) {
        remoteViews.setImageViewBitmap(R.id.ksad_download_icon, icon);
    }

    public void setAppName(String appName) {
        remoteViews.setTextViewText(R.id.ksad_download_name, appName);
    }

    public void setTitle(String title) {
        remoteViews.setTextViewText(R.id.ksad_download_status, title);
    }

    public void setProgressText(String progressText) {
        remoteViews.setTextViewText(R.id.ksad_download_size, progressText);
    }

    public void setProgressLabel(String progressLabel) {
        remoteViews.setTextViewText(R.id.ksad_download_percent_num, progressLabel);
    }

    public void setProgress(int max, int progress, boolean indeterminate) {
        remoteViews.setProgressBar(R.id.ksad_download_progress, max, progress, indeterminate);
    }

    public void setPaused(boolean paused) {
        remoteViews.setTextViewText(R.id.ksad_download_control_pause, paused ? "Resume" : "Pause");
    }
}
