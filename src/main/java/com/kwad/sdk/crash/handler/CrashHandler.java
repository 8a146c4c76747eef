/*
 * Records Java crashes and then hands them on to the uncaught exception handler that was the
 * default before it. The previous handler is captured when the instance is built, so it must be
 * constructed before being installed as the new default, as CrashReporter.init does. A volatile
 * flag means only the first crash is considered for saving; later ones are only logged.
 */
package com.kwad.sdk.crash.handler;

import android.content.Context;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.crash.filter.StackTraceFilter;
import com.kwad.sdk.crash.model.message.JavaExceptionMessage;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Context context;
    /**
     * Read at construction, before this instance replaces the default, so it holds the earlier
     * handler.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    public volatile boolean handlingCrash = false;
    private static short[] keys = {};

    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        int i4 = 0;
        while (i4 < i2 - i) {
            cArr[i4] = (char) (i3 ^ keys[i + i4]);
            i4++;
        }
        return new String(cArr);
    }

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String decode = decode(0, 18, -16895);
            // The flag is set once and never cleared, so a crash raised while one is being handled
            // is logged but not saved.
            if (this.handlingCrash) {
                Logger2.debug(decode, decode(18, 50, -32635) + throwable.getMessage());
            } else {
                this.handlingCrash = true;
                Logger2.debug(decode, decode(50, 57, -30770) + thread + decode(57, 61, -30570) + throwable.getMessage());
                // A crash is saved only when its cause chain passes StackTraceFilter.
                if (throwable != null && StackTraceFilter.matchesCauseChain(throwable)) {
                    ExceptionSaver.getInstance().saveException(throwable, new JavaExceptionMessage(), this.context);
                }
            }
        } catch (Throwable ignored) {
            // Failures while recording must not keep the previous handler from running.
        }
        // Outside the try block, so the earlier handler runs even when recording threw.
        this.defaultHandler.uncaughtException(thread, throwable);
    }
}
