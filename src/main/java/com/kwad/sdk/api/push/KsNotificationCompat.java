package com.kwad.sdk.api.push;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/** Builds the SDK's notifications. */
public class KsNotificationCompat {
    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
