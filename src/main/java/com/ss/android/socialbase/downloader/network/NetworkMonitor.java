package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

/**
 * Whether the device is on Wi-Fi, as last read by refresh.
 */
public class NetworkMonitor {
    public static volatile boolean wifiConnected;

    public static void refresh() {
        wifiConnected = NetworkUtils.isWifi(AppContextProvider.getAppContext());
    }
}
