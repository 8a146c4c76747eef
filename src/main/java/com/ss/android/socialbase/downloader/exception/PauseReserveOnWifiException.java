package com.ss.android.socialbase.downloader.exception;

/**
 * A download reserved for Wi-Fi pauses off Wi-Fi.
 */
public class PauseReserveOnWifiException extends BaseException {
    public PauseReserveOnWifiException() {
        super(1014, "paused until Wi-Fi");
    }
}
