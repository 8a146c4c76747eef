package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's handler of the app downloader's notification events: clicks, delete, the install
 * and the installed package.
 */
public interface DeleteHandler {
    /**
     * A notification event (5 paused, 6 resumed, 7 delete asked, 3 installed) of the download.
     */
    void handleEvent(int downloadId, int eventType, String packageName, int status, long downloadTime);

    /**
     * The downloaded file holds another package than the download's.
     */
    void onPackageEvent(int downloadId, int eventType, String expectedPackage, String filePackage, String extra);

    /**
     * True when the host stops the install of a file whose package is not the download's.
     */
    boolean isIntercepted();

    /**
     * True when the host stops the install of the download's file.
     */
    boolean interceptInstall(int downloadId, boolean byUser);

    /**
     * The user confirmed deleting the download.
     */
    void handleDelete(DownloadInfo info);

    /**
     * A package was installed or replaced on the device.
     */
    void handle(Context context, String packageName);
}
