package com.ss.android.socialbase.downloader.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * What the device offers the app downloader.
 */
public class DownloadRuntime {
    /**
     * Whether the device has the service of the package under the class name.
     */
    public static boolean isComponentAvailable(Context context, String packageName, String className) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, className));
        return context.getPackageManager().resolveService(intent, 0) != null;
    }
}
