package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.monitor.SdkMonitor;

/**
 * Holds what the host hands to the download engine.
 */
public class AppContextProvider {
    private static volatile Context appContext;
    private static volatile SdkMonitor monitor;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setMonitor(SdkMonitor sdkMonitor) {
        monitor = sdkMonitor;
    }

    public static SdkMonitor getMonitor() {
        return monitor;
    }
}
