package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;

/**
 * A task's own way to turn its file into the address the installer reads.
 */
public interface IDownloadFileUriProvider {
    Uri getUriForFile(String authority, String path);
}
