/*
 * Static logging helpers on top of android.util.Log. Most methods do nothing when enabled is
 * false, and the debug-level ones also require DebugConfig.debugEnabled. info, debug, warn and
 * error log under the single tag from TAG(). They put the caller's tag inside the message through
 * formatMessage, which can append the caller's file and line when showLocation is set.
 * logThrowable prints a throwable and, in debug mode, rethrows it wrapped in a RuntimeException.
 */
package com.kwad.sdk.core.log;

import android.util.Log;

import com.kwad.kwai.kwai.DebugConfig;

public class Logger2 {

    // 总开关
    public static boolean enabled = true;

    /**
     * When false, getCallerLocation returns an empty string and skips the stack walk.
     */
    public static boolean showLocation = false;

    private static short[] encodedChars = {2928, 2920, 2938, 2911, 2920, 2943, 2928, 8820, 8815, 8810,
            8815, 8814, 8822, 8815, 8410, 1345, 1190, 1217, 1243, 6046};
    /**
     * Each output char is encodedChars[s + i] XOR k, for e - s chars.
     */
    private static String decode(int s, int e, int k) {
        char[] result = new char[e - s];
        for (int i = 0; i < e - s; i++)
            result[i] = (char) (encodedChars[s + i] ^ k);
        return new String(result);
    }

    public static String TAG() {
        return decode(0, 7, 2875);
    }

    public static void logLong(String tag, String msg) {
        // Splits long messages into 4000-char pieces recursively, so 9000 chars are logged as
        // 4000, 4000 and 1000; a null msg throws NullPointerException.
        if (msg.length() > 4000) {
            Log.d(tag, msg.substring(0, 4000));
            logLong(tag, msg.substring(4000));
        } else {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            // The caller's tag is placed in the message text, not used as the Log tag.
            Log.i(TAG(), formatMessage(tag, msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled && DebugConfig.debugEnabled) {
            logLong(TAG(), formatMessage(tag, msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(TAG(), formatMessage(tag, msg));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(TAG(), formatMessage(tag, msg));
        }
    }

    public static void verbose(String msg) {
        // Not gated by enabled, so it logs even after setEnabled(false).
        Log.v(TAG(), msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        if (enabled) {
            // Uses the caller's tag directly, with no formatMessage.
            Log.e(tag, msg, e);
        }
    }

    public static void logWarning(String tag, Throwable e) {
        if (enabled && DebugConfig.debugEnabled) {
            Log.w(tag, e);
        }
    }

    /**
     * 打印异常到console log
     */
    public static void printIfDebug(Throwable e) {
        if (DebugConfig.debugEnabled && e != null) {
            e.printStackTrace();
        }
    }

    public static void logThrowable(Throwable e) {
        if (enabled && e != null) {
            // Printing depends on enabled, but the rethrow below depends only on debugEnabled, so
            // debug mode throws even when logging is off or e is null.
            e.printStackTrace();
        }
        if (DebugConfig.debugEnabled) {
            throw new RuntimeException(e);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        printIfDebug(e);
    }

    public static void logError(Throwable e) {
        if (enabled) {
            Log.e(TAG(), "", e);
        }
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static String formatMessage(String tag, String msg) {
        // Joins tag, message and location with one- and three-char separators taken from
        // encodedChars 15–20.
        return decode(15, 16, 1306) + tag + decode(16, 19, 1275) + msg + decode(19, 20, 6078) + getCallerLocation();
    }

    public static String getCallerLocation() {
        if (!showLocation) {
            return "";
        }
        // Frame 0 is this method, 1 formatMessage, 2 info/debug/warn/error, and 3 their caller;
        // through wrappers such as d, frame 3 is the wrapper itself.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        String className = decode(7, 14, 8705);
        int lineNum = -1;
        // Shorter stacks keep the placeholder name and a line number of -1.
        if (stackTraceElements.length > 3) {
            className = stackTraceElements[3].getFileName();
            lineNum = stackTraceElements[3].getLineNumber();
        }
        return decode(14, 15, 8434) + className + ":" + lineNum + ")";
    }

}
