package com.kwad.sdk.crash.utils;

import java.io.Closeable;

/**
 * Closes streams and readers, ignoring failures.
 */
public class StreamUtils {
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
