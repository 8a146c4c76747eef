package com.ss.android.socialbase.appdownloader.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the host app is a debug build.
 */
public class EnvironmentChecker {
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
