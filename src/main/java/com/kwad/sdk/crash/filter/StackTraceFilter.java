/*
 * Decides whether a crash should be recorded by matching the class names in its stack traces
 * against include and exclude substrings from CrashConfig. matchesCauseChain gathers traces along
 * the cause chain, matchesAnyTrace accepts as soon as one trace passes, and matchesTrace judges a
 * single trace. A frame matches a filter when its non-empty class name contains the filter text,
 * and the first hit is logged.
 */
package com.kwad.sdk.crash.filter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.crash.CrashConfig;

import java.util.ArrayList;
import java.util.List;

public class StackTraceFilter {
    private static short[] keys = {};

    // Collects the stack traces of the throwable and up to four of its causes.
    public static boolean matchesCauseChain(@NonNull Throwable throwable) {
        Throwable cause = throwable;
        ArrayList traces = new ArrayList(5);
        // At most five traces are taken; for example, an exception with two causes yields three
        // traces, and then getCause returns null and the loop stops.
        for (int i = 0; i < 5; i++) {
            traces.add(cause.getStackTrace());
            cause = cause.getCause();
            if (cause == null) {
                break;
            }
        }
        return matchesAnyTrace(traces);
    }

    public static boolean matchesAnyTrace(@NonNull List<StackTraceElement[]> list) {
        for (StackTraceElement[] stackTrace : list) {
            if (matchesTrace(stackTrace)) {
                return true;
            }
        }
        return false;
    }

    // A trace matches when it contains an included class and no excluded one; no include filters means every trace matches.
    public static boolean matchesTrace(StackTraceElement[] stackTrace) {
        boolean matches = false;
        // A null or empty trace is rejected even when no include filters are configured, because
        // the filters are only read inside this check.
        if (stackTrace != null && stackTrace.length != 0) {
            String[] includeFilters = CrashConfig.getInstance().getIncludeFilters();
            if (includeFilters == null || includeFilters.length == 0) {
                return true;
            }
            boolean included = false;
            // The loop stops at the first include filter that finds a frame, so included is false
            // only when no filter found any frame.
            for (String filter : includeFilters) {
                included = findMatchingFrame(stackTrace, filter);
                if (included) {
                    break;
                }
            }
            if (included) {
                String[] excludeFilters = CrashConfig.getInstance().getExcludeFilters();
                int length = excludeFilters.length;
                int i = 0;
                // Any exclude filter that finds a frame rejects the trace; for example, includes
                // {"com.kwad"} and excludes {"com.kwad.test"} reject a trace holding both
                // com.kwad.sdk.A and com.kwad.test.B.
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (findExcludedFrame(stackTrace, excludeFilters[i])) {
                        return false;
                    } else {
                        i++;
                    }
                }
            }
            matches = included;
        }
        return matches;
    }

    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        int i4 = 0;
        while (i4 < i2 - i) {
            cArr[i4] = (char) (keys[i + i4] ^ i3);
            i4++;
        }
        return new String(cArr);
    }

    /**
     * Scans frames in order and stops at the first class name that contains the filter;
     * findExcludedFrame does the same and differs only in what it logs.
     */
    public static boolean findMatchingFrame(@NonNull StackTraceElement[] stackTrace, String filter) {
        for (StackTraceElement stackTraceElement : stackTrace) {
            String className = stackTraceElement.getClassName();
            if (!TextUtils.isEmpty(className) && className.contains(filter)) {
                Logger2.debug(decode(53, 71, 9136), decode(0, 41, 6064) + className + decode(41, 53, 2856) + filter);
                return true;
            }
        }
        return false;
    }

    public static boolean findExcludedFrame(StackTraceElement[] stackTrace, String filter) {
        for (StackTraceElement stackTraceElement : stackTrace) {
            String className = stackTraceElement.getClassName();
            if (!TextUtils.isEmpty(className) && className.contains(filter)) {
                Logger2.debug(decode(126, 144, 9423), decode(71, 113, 3129) + className + decode(113, 126, 1094) + filter);
                return true;
            }
        }
        return false;
    }
}
