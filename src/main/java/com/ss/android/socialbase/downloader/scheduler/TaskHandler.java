package com.ss.android.socialbase.downloader.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A worker thread with its own looper, to post work to.
 */
public class TaskHandler extends HandlerThread {
    private Handler handler;

    public TaskHandler(String name) {
        super(name);
    }

    public void post(Runnable runnable) {
        handler().post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    private synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }
}
