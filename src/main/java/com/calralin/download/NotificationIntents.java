package com.calralin.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.utils.ApkUtils;

import java.io.File;

/** What a tap on a download notification opens, under the task's id as its request code. */
public class NotificationIntents {
    /**
     * Installs the APK; when asked to, and the app may not yet install packages, the setting that
     * allows it opens instead.
     */
    public static PendingIntent createInstallIntent(File apkFile, int taskId, boolean requestInstallPermission) {
        Context context = KsAdSDKImpl.get().getContext();
        Intent intent = ApkUtils.createInstallIntent(context, apkFile);
        if (requestInstallPermission && Build.VERSION.SDK_INT >= 26
                && !context.getPackageManager().canRequestPackageInstalls()) {
            intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return PendingIntent.getActivity(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Null when the package has no launcher entry. */
    public static PendingIntent createLaunchIntent(String packageName, int taskId) {
        Context context = KsAdSDKImpl.get().getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent == null ? null : PendingIntent.getActivity(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** A finished task's file installs. */
    public static PendingIntent createTaskIntent(DownloadTask task) {
        return createInstallIntent(new File(task.getTargetFilePath()), task.getId(), false);
    }
}
