package com.ss.android.socialbase.appdownloader.depend;

import android.net.Uri;

/**
 * The host's way to turn a downloaded file into the address the installer reads.
 */
public interface FileUriProvider {
    Uri getFileUri(int downloadId, String authority, String path);
}
