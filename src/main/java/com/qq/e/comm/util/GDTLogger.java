package com.qq.e.comm.util;

import android.util.Log;

/** The ad SDK shell's log. */
public final class GDTLogger {
    public static final String TAG = "GDTLogger";

    private GDTLogger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
