package com.ss.android.downloadlib.guide.install;

/**
 * Told when the install guide shown through the delegate activity is done.
 */
public interface InstallCallback {
    void onInstallComplete();
}
