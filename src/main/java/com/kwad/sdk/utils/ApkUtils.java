package com.kwad.sdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.kwad.sdk.core.log.Logger2;

import java.io.File;

/** Installs downloaded APKs (through the SDK's file provider) and tells whether an app is installed. */
public class ApkUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent createInstallIntent(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".ksad.fileprovider", apkFile),
                "application/vnd.android.package-archive");
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** False when the file is missing or no installer answers. */
    public static boolean installApk(Context context, String path) {
        File apkFile = new File(path);
        if (!apkFile.exists()) {
            return false;
        }
        try {
            context.startActivity(createInstallIntent(context, apkFile));
            return true;
        } catch (ActivityNotFoundException e) {
            Logger2.logThrowable(e);
            return false;
        }
    }
}
