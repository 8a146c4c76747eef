package com.kwad.sdk.core.imageloader.utils;

import java.io.Closeable;

/**
 * Closes streams, ignoring failures.
 */
public class IoUtils {
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
