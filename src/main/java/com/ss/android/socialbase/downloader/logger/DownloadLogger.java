package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

/**
 * The engine's log: android.util.Log above the level the host sets (default INFO).
 */
public class DownloadLogger {
    private static volatile int level = Log.INFO;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static boolean isDebug() {
        return level <= Log.DEBUG;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static void verbose(String tag, String message) {
        print(Log.VERBOSE, tag, message);
    }

    public static void debug(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void log(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void log(String message) {
        print(Log.INFO, null, message);
    }

    public static void warn(String tag, String message) {
        print(Log.WARN, tag, message);
    }

    public static void error(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    private static void print(int priority, String tag, String message) {
        if (priority >= level) {
            Log.println(priority, tag == null || tag.isEmpty() ? "Downloader" : tag, String.valueOf(message));
        }
    }
}
