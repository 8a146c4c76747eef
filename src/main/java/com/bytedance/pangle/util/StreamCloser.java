package com.bytedance.pangle.util;

import java.io.Closeable;

public final class StreamCloser {
    private StreamCloser() {
    }

    /** Closes it if there is one, ignoring any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
