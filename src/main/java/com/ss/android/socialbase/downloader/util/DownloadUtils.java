package com.ss.android.socialbase.downloader.util;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The app downloader's checks on a download's listener and file, and a file's MD5.
 */
public class DownloadUtils {
    /**
     * Whether a notification listener's flags take the installed package's events (bit 1).
     */
    public static boolean isEventEnabled(int flags) {
        return (flags & 1) != 0;
    }

    /**
     * Removes the file a download saved to a redirected folder, once its package is installed.
     */
    public static void handleRedirectedSavePath(DownloadInfo info) {
        new File(info.getSavePath(), info.getName()).delete();
    }

    /**
     * The file's MD5 in hex, or null when it cannot be read.
     */
    public static String getFileMd5(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
