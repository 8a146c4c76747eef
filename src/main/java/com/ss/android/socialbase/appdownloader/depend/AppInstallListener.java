package com.ss.android.socialbase.appdownloader.depend;

/**
 * Goes on with an install that the host's AppInstallHandler held.
 */
public interface AppInstallListener {
    void onContinue();
}
