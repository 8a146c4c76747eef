package com.kwad.sdk.core.download.notification;

import android.content.Context;
import android.view.View;

import com.youxiao.ssp.R;

/**
 * The view of a running download's notification: besides what a finished one shows, bytes so far,
 * percent, a progress bar and, when the download may pause, whether it is paused. (The pause
 * button's intent is not set: its action is hidden text of NotificationHelper.)
 */
public class ProgressNotificationLayout extends NotificationLayout {
    private ProgressNotificationLayout(Context context, boolean enablePause) {
        super(context, R.layout.ksad_notification_download_progress);
        remoteViews.setViewVisibility(R.id.ksad_download_control_pause, enablePause ? View.VISIBLE : View.GONE);
    }

    public static ProgressNotificationLayout create(Context context, int taskId, boolean enablePause) {
        return new ProgressNotificationLayout(context, enablePause);
    }

    public void setProgressText(String progressText) {
        setSize(progressText);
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
