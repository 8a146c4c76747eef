package com.ss.android.downloadlib.dispatch;

public interface InstallGuardCallback {
    /**
     * True when the user is still in the host app after the install.
     */
    void onResult(boolean inApp);
}
