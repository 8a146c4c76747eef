package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

/**
 * The install's routes besides the system installer, and the unknown-source guide's jump to the
 * settings; the guide's outcome goes to the host's install callback.
 */
public class AppInstallHelper {
    private static volatile InstallCallback installCallback;

    public static void setInstallCallback(InstallCallback callback) {
        installCallback = callback;
    }

    /**
     * The device makers' own install routes need the makers' names, which exist only as hidden
     * text (README): none is tried, and the system installer takes the intent.
     */
    public static boolean tryInstallWithHandlers(Context context, DownloadInfo info, Intent intent, boolean byUser) {
        return false;
    }

    /**
     * Opens the settings screen where the user lets this app install others.
     */
    public static boolean tryJump(Activity activity, Intent targetIntent, int sourceId, JSONObject extra) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + activity.getPackageName())));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the install the guide stood before.
     */
    public static void startTargetIntent(Activity activity, Intent intent, boolean newTask) {
        if (intent == null) {
            return;
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AppInstaller.startActivityForIntent(activity, intent);
    }

    /**
     * Whether this app may install others.
     */
    public static boolean canInstall(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Whether the app downloader hears installs (its package receiver is registered).
     */
    public static boolean canListenInstall(Context context) {
        return AppDownloadServiceLocator.receiverRegistered;
    }

    public static void onJumpSuccess(int sourceId, JSONObject extra) {
        InstallCallback callback = installCallback;
        if (callback != null) {
            callback.onJumpSuccess(sourceId, extra);
        }
    }

    public static void onConfirm(int sourceId, JSONObject extra) {
        InstallCallback callback = installCallback;
        if (callback != null) {
            callback.onConfirm(sourceId, extra);
        }
    }

    public static void onCancel(int sourceId, JSONObject extra) {
        InstallCallback callback = installCallback;
        if (callback != null) {
            callback.onCancel(sourceId, extra);
        }
    }

    /**
     * The host's listener for the installs: a package installed from a download, an install's
     * outcome, and the unknown-source guide.
     */
    public interface InstallCallback {
        void onInstallSuccess(DownloadInfo info, String packageName);

        void onInstallResult(DownloadInfo info, DownloadStatusInfo result);

        default void onJumpSuccess(int sourceId, JSONObject extra) {
        }

        default void onConfirm(int sourceId, JSONObject extra) {
        }

        default void onCancel(int sourceId, JSONObject extra) {
        }
    }
}
