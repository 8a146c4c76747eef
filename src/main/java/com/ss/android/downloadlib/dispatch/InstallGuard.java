package com.ss.android.downloadlib.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.callback.DownloadCallbackRegistry;

/**
 * After an install, tells on the main thread whether the user is still in the host app.
 */
public class InstallGuard {
    private static final InstallGuard INSTANCE = new InstallGuard();

    public static InstallGuard getInstance() {
        return INSTANCE;
    }

    public void check(InstallGuardCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(!DownloadCallbackRegistry.getInstance().isAppBackground()));
    }
}
