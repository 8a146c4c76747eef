package com.ss.android.socialbase.downloader.network;

import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

/**
 * Judges the network's quality from its kind: none is unknown, a metered (mobile) one moderate,
 * wifi good.
 */
public class NetworkQualityMonitor {
    private static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();

    public static NetworkQualityMonitor getInstance() {
        return INSTANCE;
    }

    public NetworkQuality getCurrentQuality() {
        Context context = AppContextProvider.getAppContext();
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return NetworkQuality.UNKNOWN;
        }
        return NetworkUtils.isWifi(context) ? NetworkQuality.GOOD : NetworkQuality.MODERATE;
    }
}
