package com.ss.android.socialbase.appdownloader.depend;

/**
 * A dialog the app downloader shows.
 */
public interface AppDialog {
    void show();

    boolean isShowing();
}
