package com.ss.android.socialbase.appdownloader.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.ss.android.socialbase.appdownloader.depend.DialogCallback;
import com.ss.android.socialbase.appdownloader.view.InstallPermissionFragment;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the user to the notification-permission settings and tells the waiting callbacks how it
 * ended once they come back.
 */
public class PermissionDialogHelper {
    private static final String FRAGMENT_TAG = "install_permission";
    private static final List<DialogCallback> callbacks = new ArrayList<>();

    public static boolean notificationsEnabled() {
        Context context = AppContextProvider.getAppContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void showDialog(Activity activity, DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        synchronized (callbacks) {
            if (callback != null) {
                callbacks.add(callback);
            }
        }
        FragmentManager manager = activity.getFragmentManager();
        InstallPermissionFragment fragment = (InstallPermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new InstallPermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.startPermissionSettings();
    }

    public static void notifyCallbacks(boolean granted) {
        List<DialogCallback> waiting;
        synchronized (callbacks) {
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (DialogCallback callback : waiting) {
            if (granted) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        }
    }
}
