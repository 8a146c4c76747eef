package com.ss.android.downloadlib.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.callback.DownloadCallbackRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Waits, after the library opened another app, for the host app to leave the front: each waiting
 * callback hears true when it does, false when its time runs out first.
 */
public class CallbackManager implements DownloadCallbackRegistry.DownloadCallback {
    private static final long TIMEOUT_MILLIS = 3000;
    private static final CallbackManager INSTANCE = new CallbackManager();
    private final Map<DownloadCallback, Runnable> waiting = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void addCallback(DownloadCallback callback) {
        schedule(callback, TIMEOUT_MILLIS);
    }

    public void schedule(DownloadCallback callback, long timeoutMillis) {
        DownloadCallbackRegistry.getInstance().register(this);
        Runnable timeout = () -> {
            if (waiting.remove(callback) != null) {
                callback.onResult(false);
            }
        };
        waiting.put(callback, timeout);
        handler.postDelayed(timeout, timeoutMillis);
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
        for (DownloadCallback callback : waiting.keySet()) {
            Runnable timeout = waiting.remove(callback);
            if (timeout != null) {
                handler.removeCallbacks(timeout);
                callback.onResult(true);
            }
        }
    }
}
