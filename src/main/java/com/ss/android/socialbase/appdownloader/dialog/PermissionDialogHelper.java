package com.ss.android.socialbase.appdownloader.dialog;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;

import com.ss.android.socialbase.appdownloader.depend.DialogCallback;

/**
 * Asks before a download whose notifications the user has turned off. The jump to the
 * notification settings stays out (InstallPermissionFragment, README), so no dialog is shown: the
 * callback is told the permission as it stands.
 */
public class PermissionDialogHelper {
    public static boolean notificationsEnabled() {
        return NotificationManagerCompat.from(AppContextProvider.getAppContext()).areNotificationsEnabled();
    }

    public static boolean isShowing() {
        return false;
    }

    public static void showDialog(Activity activity, DialogCallback callback) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
