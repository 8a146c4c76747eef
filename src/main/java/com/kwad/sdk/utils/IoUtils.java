package com.kwad.sdk.utils;

import android.database.Cursor;

/**
 * Closes cursors, ignoring failures.
 */
public class IoUtils {
    public static void closeQuietly(Cursor cursor) {
        com.kwad.sdk.core.imageloader.utils.IoUtils.closeSilently(cursor);
    }

    public static void close(Cursor cursor) {
        closeQuietly(cursor);
    }
}
