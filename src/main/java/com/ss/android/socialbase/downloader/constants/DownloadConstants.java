package com.ss.android.socialbase.downloader.constants;

/**
 * Fixed names the engine matches devices against.
 */
public class DownloadConstants {
    /** Lower-case maker name whose phones get their own notification-permission screen. */
    public static final String MANUFACTURER_KEYWORD = "oppo";
}
