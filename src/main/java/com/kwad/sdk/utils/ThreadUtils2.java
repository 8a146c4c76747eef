package com.kwad.sdk.utils;

import com.kwad.sdk.core.threads.ThreadPool;

/**
 * Runs work on the SDK's worker threads.
 */
public class ThreadUtils2 {
    public static void execute(Runnable runnable) {
        ThreadPool.getExecutor().execute(runnable);
    }
}
