package com.kwad.sdk.core.download.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.youxiao.ssp.R;

/** The view of a finished download's notification: icon, app name, title, size and a hint. */
public class NotificationLayout {
    protected final RemoteViews remoteViews;

    protected NotificationLayout(Context context, int layoutId) {
        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    }

    public static NotificationLayout create(Context context) {
        return new NotificationLayout(context, R.layout.ksad_notification_download_completed);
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

    public void setSize(String size) {
        remoteViews.setTextViewText(R.id.ksad_download_size, size);
    }

    public void setExtra(String extra) {
        remoteViews.setTextViewText(R.id.ksad_download_install, extra);
    }
}
