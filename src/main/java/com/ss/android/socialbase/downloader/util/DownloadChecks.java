package com.ss.android.socialbase.downloader.util;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

/**
 * Reads per-download integer settings and reports whether they are set to 1.
 */
public class DownloadChecks {
    /**
     * Holds the two setting names read below. Each is a slice decoded with its own key: [0, 21)
     * for the first and [21, 39) for the second.
     */
    private static short checks[] = {136, 151, 147, 142, 138, 142, 157, 130, 184, 143, 130, 134, 131, 184, 149, 130, 150, 146, 130, 148, 147, 1152, 1183, 1179, 1158, 1154, 1158, 1173, 1162, 1200, 1180, 1166, 1177, 1162, 1200, 1183, 1166, 1179, 1159};

    // Decodes checks[start, end) by XOR with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (checks[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Returns true when the first setting of the download is 1; false for a null download.
     */
    public static boolean isFlagOneSet(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        // Any value other than exactly 1, including 0 or a negative value, counts as not set.
        return DownloadSettings.obtain(downloadInfo.getId()).getInt(decode(0, 21, 231)) == 1;
    }

    /**
     * Returns true when the second setting of the download is 1; false for a null download.
     */
    public static boolean isFlagTwoSet(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        // Same rule as the first check, applied to the second setting name.
        return DownloadSettings.obtain(downloadInfo.getId()).getInt(decode(21, 39, 1263)) == 1;
    }
}
