package com.ss.android.socialbase.downloader.util;

/**
 * The engine's global feature bits; the host turns bits on with setFlags.
 */
public class BaseDownloadService {
    private static volatile int flags;

    public static void setFlags(int value) {
        flags = value;
    }

    public static boolean isEnabled(int bit) {
        return (flags & bit) == bit;
    }
}
