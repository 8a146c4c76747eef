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
    public static boolean matchesCauseChain(@NonNull Throwable th) {
        Throwable th2 = th;
        ArrayList arrayList = new ArrayList(5);
        for (int i = 0; i < 5; i++) {
            arrayList.add(th2.getStackTrace());
            th2 = th2.getCause();
            if (th2 == null) {
                break;
            }
        }
        return matchesAnyTrace(arrayList);
    }

    public static boolean matchesAnyTrace(@NonNull List<StackTraceElement[]> list) {
        for (StackTraceElement[] stackTraceElementArr : list) {
            if (matchesTrace(stackTraceElementArr)) {
                return true;
            }
        }
        return false;
    }

    // A trace matches when it contains an included class and no excluded one; no include filters means every trace matches.
    public static boolean matchesTrace(StackTraceElement[] stackTraceElementArr) {
        boolean z = false;
        if (stackTraceElementArr != null && stackTraceElementArr.length != 0) {
            String[] includeFilters = CrashConfig.getInstance().getIncludeFilters();
            if (includeFilters == null || includeFilters.length == 0) {
                return true;
            }
            boolean findMatchingFrame = false;
            for (String str : includeFilters) {
                findMatchingFrame = findMatchingFrame(stackTraceElementArr, str);
                if (findMatchingFrame) {
                    break;
                }
            }
            if (findMatchingFrame) {
                String[] excludeFilters = CrashConfig.getInstance().getExcludeFilters();
                int length = excludeFilters.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (findExcludedFrame(stackTraceElementArr, excludeFilters[i])) {
                        return false;
                    } else {
                        i++;
                    }
                }
            }
            z = findMatchingFrame;
        }
        return z;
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

    public static boolean findMatchingFrame(@NonNull StackTraceElement[] stackTraceElementArr, String str) {
        for (StackTraceElement stackTraceElement : stackTraceElementArr) {
            String className = stackTraceElement.getClassName();
            if (!TextUtils.isEmpty(className) && className.contains(str)) {
                Logger2.debug(decode(53, 71, 9136), decode(0, 41, 6064) + className + decode(41, 53, 2856) + str);
                return true;
            }
        }
        return false;
    }

    public static boolean findExcludedFrame(StackTraceElement[] stackTraceElementArr, String str) {
        for (StackTraceElement stackTraceElement : stackTraceElementArr) {
            String className = stackTraceElement.getClassName();
            if (!TextUtils.isEmpty(className) && className.contains(str)) {
                Logger2.debug(decode(126, 144, 9423), decode(71, 113, 3129) + className + decode(113, 126, 1094) + str);
                return true;
            }
        }
        return false;
    }
}
