package com.ss.android.downloadlib.addownload;

/**
 * A download's progress as the pause dialogs show it, kept within its bounds.
 */
public class AdDownloadUtils {
    public static int getDownloadedPercent(int downloadId, int percent) {
        return Math.max(0, Math.min(100, percent));
    }

    public static long getDownloadedBytes(int downloadId, long curBytes, long totalBytes) {
        return Math.max(0L, Math.min(curBytes, totalBytes));
    }
}
