package com.ss.android.downloadlib.addownload;

/**
 * Whether an ad's link mode lets the library open its app itself: the default mode (0) does,
 * any other leaves it to the host.
 */
public class LinkModeChecker {
    public static boolean isEnabled(int linkMode) {
        return linkMode == 0;
    }
}
