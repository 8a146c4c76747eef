package com.ss.android.downloadlib.jump;

import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

/**
 * Compares a downloaded package with the installed app by the MD5 of their files.
 */
public class InstallIntentHook {
    /**
     * The file's MD5 in hex, or null when it cannot be read.
     */
    public static String getFileHash(String path) {
        return DownloadUtils.getFileMd5(path);
    }

    /**
     * The installed app's package file.
     */
    public static String getSourceDir(String packageName) {
        try {
            return DownloadContext.getContext().getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 0 when the installed file has the hash, 1 when it has another, -1 when either is unknown.
     */
    public static int verifyFileHash(String hash, String installedPath) {
        String installedHash = getFileHash(installedPath);
        if (TextUtils.isEmpty(hash) || TextUtils.isEmpty(installedHash)) {
            return -1;
        }
        return hash.equals(installedHash) ? 0 : 1;
    }
}
