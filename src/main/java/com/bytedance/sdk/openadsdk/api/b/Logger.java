package com.bytedance.sdk.openadsdk.api.b;

import android.util.Log;

public class Logger {
    // XOR-decodes the entries [start, end) of the table with the given key.
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            chars[i] = ((char) ($[start + i] ^ key));
        }
        return new String(chars);
    }

    /**
     * Lowest level still written. INFO by default, so debug calls are dropped until enableDebug() or
     * setLevel(int) lowers it.
     */
    public static int level = Log.INFO;
    /**
     * Master switch: every logging method returns at once while this is false.
     */
    public static boolean enabled = false;
    private static short[] $ = new short[]{(short) 5876, (short) 5876, (short) 5868, (short) 5839, (short) 5831, (short) 5831, (short) 5829, (short) 5842};

    public static void d(String tag, String message) {
        if (!enabled) {
            return;
        }

        if (message == null) {
            return;
        }

        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (!enabled) {
            return;
        }

        if (message == null) {
            return;
        }

        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (!enabled) {
            return;
        }

        if (message == null) {
            return;
        }

        if (level <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (!enabled) {
            return;
        }

        // Logs when either the message or the throwable is present.
        if (message == null && throwable == null) {
            return;
        }

        // This overload logs at WARN; e(tag, message, throwable) logs the same way at ERROR.
        if (level <= Log.WARN) {
            Log.w(tag, message, throwable);
        }
    }

    public static void e(String tag, String message) {
        if (!enabled) {
            return;
        }

        if (message == null) {
            return;
        }

        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (!enabled) {
            return;
        }

        if (message == null && throwable == null) {
            return;
        }

        if (level <= Log.ERROR) {
            Log.e(tag, message, throwable);
        }
    }

    /**
     * Turns logging on and drops the threshold to DEBUG, so all levels pass.
     */
    public static void enableDebug() {
        enabled = true;
        setLevel(Log.DEBUG);
    }

    /**
     * Goes through w(tag, message), so it logs at WARN under a fixed tag and obeys the same switch
     * and threshold.
     */
    public static void w(String message) {
        if (!enabled) {
            return;
        }

        w($(0, 8, 5792), message);
    }

    public static void setLevel(int level) {
        Logger.level = level;
    }
}
