package com.kwad.sdk.utils;

import android.database.Cursor;

/**
 * Closes cursors, ignoring failures.
 */
public class IoUtils {
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(Cursor cursor) {
        closeQuietly(cursor);
    }
}
