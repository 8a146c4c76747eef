package com.ss.android.socialbase.downloader.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the host app's activities and tells its callbacks when the app comes to the front
 * (onActive) or leaves it (onInactive).
 */
public class DownloadCallbackRegistry implements Application.ActivityLifecycleCallbacks {
    private static volatile DownloadCallbackRegistry instance;

    private final List<DownloadCallback> callbacks = new ArrayList<>();
    private int startedActivities;

    public static DownloadCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (DownloadCallbackRegistry.class) {
                if (instance == null) {
                    instance = new DownloadCallbackRegistry();
                    Context context = AppContextProvider.getAppContext();
                    if (context instanceof Application) {
                        ((Application) context).registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    public synchronized boolean isAppBackground() {
        return startedActivities == 0;
    }

    public synchronized void register(DownloadCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregister(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        List<DownloadCallback> listeners;
        synchronized (this) {
            if (startedActivities++ > 0) {
                return;
            }
            listeners = new ArrayList<>(callbacks);
        }
        for (DownloadCallback callback : listeners) {
            callback.onActive();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        List<DownloadCallback> listeners;
        synchronized (this) {
            if (startedActivities == 0 || --startedActivities > 0) {
                return;
            }
            listeners = new ArrayList<>(callbacks);
        }
        for (DownloadCallback callback : listeners) {
            callback.onInactive();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface DownloadCallback {
        void onActive();

        void onInactive();
    }
}
