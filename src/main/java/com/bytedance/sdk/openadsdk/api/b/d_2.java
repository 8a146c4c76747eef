package com.bytedance.sdk.openadsdk.api.b;

import android.util.Log;

public class d_2 {
    // XOR-decodes the entries [start, end) of the table with the given key.
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            chars[i] = ((char) ($[start + i] ^ key));
        }
        return new String(chars);
    }

    /**
     * Lowest level still written. INFO by default, so debug calls are dropped until a() or a(int)
     * lowers it.
     */
    public static int b = Log.INFO;
    /**
     * Master switch: every logging method returns at once while this is false.
     */
    public static boolean a = false;
    private static short[] $ = new short[]{(short) 5876, (short) 5876, (short) 5868, (short) 5839, (short) 5831, (short) 5831, (short) 5829, (short) 5842};

    public static void a(String tag, String message) {
        if (!d_2.a) {
            return;
        }

        if (message == null) {
            return;
        }

        if (d_2.b <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void b(String tag, String message) {
        if (!d_2.a) {
            return;
        }

        if (message == null) {
            return;
        }

        if (d_2.b <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void c(String tag, String message) {
        if (!d_2.a) {
            return;
        }

        if (message == null) {
            return;
        }

        if (d_2.b <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public static void a(String tag, String message, Throwable throwable) {
        if (!d_2.a) {
            return;
        }

        // Logs when either the message or the throwable is present.
        if (message == null && throwable == null) {
            return;
        }

        // This overload logs at WARN; b(tag, message, throwable) logs the same way at ERROR.
        if (d_2.b <= Log.WARN) {
            Log.w(tag, message, throwable);
        }
    }

    public static void d(String tag, String message) {
        if (!d_2.a) {
            return;
        }

        if (message == null) {
            return;
        }

        if (d_2.b <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public static void b(String tag, String message, Throwable throwable) {
        if (!d_2.a) {
            return;
        }

        if (message == null && throwable == null) {
            return;
        }

        if (d_2.b <= Log.ERROR) {
            Log.e(tag, message, throwable);
        }
    }

    /**
     * Turns logging on and drops the threshold to DEBUG, so all levels pass.
     */
    public static void a() {
        d_2.a = true;
        d_2.a(Log.DEBUG);
    }

    /**
     * Goes through c(), so it logs at WARN under a fixed tag and obeys the same switch and
     * threshold.
     */
    public static void a(String message) {
        if (!d_2.a) {
            return;
        }

        d_2.c(d_2.$(0, 8, 5792), message);
    }

    public static void a(int level) {
        d_2.b = level;
    }
}
