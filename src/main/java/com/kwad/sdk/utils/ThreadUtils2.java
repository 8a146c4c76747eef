package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.threads.ThreadPool;

/**
 * Runs work on the SDK's worker threads, or later on the main thread.
 */
public class ThreadUtils2 {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        ThreadPool.getExecutor().execute(runnable);
    }

    /** Runs the task on the main thread after delay ms; the tag names it in no other way. */
    public static void postDelayed(Runnable runnable, String tag, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
