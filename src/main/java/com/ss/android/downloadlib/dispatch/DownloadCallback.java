package com.ss.android.downloadlib.dispatch;

/**
 * Told whether the app the library opened came to the front (the host app left it) in time.
 */
public interface DownloadCallback {
    void onResult(boolean isFirstSchedule);
}
