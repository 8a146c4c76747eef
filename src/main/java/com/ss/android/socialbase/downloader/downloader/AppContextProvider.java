package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.monitor.SdkMonitor;

/**
 * Holds what the host hands to the download engine.
 */
public class AppContextProvider {
    private static volatile SdkMonitor monitor;

    public static void setMonitor(SdkMonitor sdkMonitor) {
        monitor = sdkMonitor;
    }

    public static SdkMonitor getMonitor() {
        return monitor;
    }
}
