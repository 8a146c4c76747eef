package com.ss.android.download.api.helper;

import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

/**
 * Tells which finished downloads go to the host's file handler: those that are not an app package
 * yet.
 */
public class FileTypeChecker {
    public static boolean check(DownloadSettings settings, String mimeType) {
        return !TextUtils.isEmpty(mimeType) && !AppInstaller.isApkMimeType(mimeType);
    }
}
