package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * The host's own notification builder for the download notifications, on a channel.
 */
public interface StorageUtil {
    NotificationCompat.Builder createBuilder(Context context, String channelId);
}
