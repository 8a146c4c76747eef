package com.ss.android.downloadlib.dispatch;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.socialbase.downloader.callback.DownloadCallbackRegistry;

/**
 * Decides how an installed ad's app opens: the host app being away from the front (or the ad's
 * settings asking for it, a nonzero back-app type) leaves it to the policies.
 */
public class InstallOpenHandler {
    public void handle(AdDownloadInfo info, InstallOpenCallback callback, int backAppType) {
        callback.onResult(backAppType != 0 || DownloadCallbackRegistry.getInstance().isAppBackground());
    }
}
