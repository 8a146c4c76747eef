package com.kwai.sodler.lib;

import android.util.Log;

/** The plugin framework's log: every level goes to android.util.Log under the caller's tag. */
public final class Logger2 {
    private Logger2() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void v(String tag, Throwable throwable) {
        Log.v(tag, "", throwable);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, Throwable throwable) {
        Log.d(tag, "", throwable);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void exception(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
