package com.ss.android.socialbase.downloader.network;

/**
 * How fast the network is, as the monitor last judged it.
 */
public enum NetworkQuality {
    UNKNOWN, POOR, MODERATE, GOOD
}
