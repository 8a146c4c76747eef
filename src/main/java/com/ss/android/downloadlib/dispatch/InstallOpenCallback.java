package com.ss.android.downloadlib.dispatch;

public interface InstallOpenCallback {
    /**
     * True when the host app is away from the front, so the policies decide how the app opens.
     */
    void onResult(boolean appAway);
}
