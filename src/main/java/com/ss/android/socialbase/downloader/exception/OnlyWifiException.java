package com.ss.android.socialbase.downloader.exception;

/**
 * A Wi-Fi-only download found itself on another network.
 */
public class OnlyWifiException extends BaseException {
    public OnlyWifiException() {
        super(1013, "only Wi-Fi is allowed");
    }
}
