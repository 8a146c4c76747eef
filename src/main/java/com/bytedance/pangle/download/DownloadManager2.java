package com.bytedance.pangle.download;

import android.content.Context;
import android.content.pm.PackageManager;

/** What the plugin framework knows of its host app. */
public class DownloadManager2 {
    private static volatile DownloadManager2 instance;

    /** The host app's version code; 0 when it cannot be read. */
    public final int hostVersionCode;

    public DownloadManager2(Context context) {
        int code = 0;
        if (context != null) {
            try {
                code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        hostVersionCode = code;
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null || (instance.hostVersionCode == 0 && context != null)) {
            synchronized (DownloadManager2.class) {
                instance = new DownloadManager2(context);
            }
        }
        return instance;
    }
}
