package com.ss.android.downloadlib.jump;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ss.android.downloadlib.addownload.DownloadContext;

/**
 * Opens an app's settings page, where its permissions are granted.
 */
public class PermissionJumpHelper {
    public static void openAppSettings(String packageName) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DownloadContext.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
