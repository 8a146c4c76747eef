package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.DownloadCompletedHandler;
import com.ss.android.socialbase.downloader.depend.StringResolver;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadRuntime;
import com.ss.android.socialbase.downloader.impls.DefaultServiceDelegate;
import com.ss.android.socialbase.downloader.impls.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.monitor.MonitorNotifier;
import com.ss.android.socialbase.downloader.monitor.SdkMonitor;
import com.ss.android.socialbase.downloader.scheduler.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds what the host hands to the download engine, and the engine's shared parts.
 */
public class AppContextProvider {
    private static volatile Context appContext;
    private static volatile SdkMonitor sdkMonitor;
    private static volatile ConfigInfo configInfo;
    private static volatile MonitorNotifier monitorNotifier;
    private static volatile DownloadInfoListListener downloadInfoListListener;
    private static volatile DownloadCompletedHandler appUtil;
    private static final List<StringResolver> monitorDepends = new CopyOnWriteArrayList<>();
    private static DownloadStorage downloadStorage;
    private static ServiceDelegate serviceDelegate;
    private static DownloadTaskHandler downloadTaskHandler;
    private static ExecutorService downloadExecutor;
    private static ExecutorService groupThreeExecutor;
    private static ExecutorService groupFourExecutor;
    private static ExecutorService threadExecutor;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setSdkMonitor(SdkMonitor monitor) {
        sdkMonitor = monitor;
    }

    public static SdkMonitor getSdkMonitor() {
        return sdkMonitor;
    }

    public static void setConfigInfo(ConfigInfo info) {
        configInfo = info;
    }

    public static ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public static void setMonitorNotifier(MonitorNotifier notifier) {
        monitorNotifier = notifier;
    }

    public static MonitorNotifier getMonitorNotifier() {
        return monitorNotifier;
    }

    /**
     * The host's monitor notifier, or one that drops the events when the host gave none.
     */
    public static MonitorNotifier getEventMonitor() {
        MonitorNotifier notifier = monitorNotifier;
        return notifier != null ? notifier : (downloadId, event, json) -> {
        };
    }

    /**
     * The monitors the host gives every download of the app downloader; the host adds to it.
     */
    public static List<StringResolver> getMonitorDepends() {
        return monitorDepends;
    }

    /**
     * The app layer's work on every completed download, after the task's own handlers.
     */
    public static void setAppUtil(DownloadCompletedHandler handler) {
        appUtil = handler;
    }

    public static DownloadCompletedHandler getAppUtil() {
        return appUtil;
    }

    public static void setDownloadInfoListListener(DownloadInfoListListener listener) {
        downloadInfoListListener = listener;
    }

    public static DownloadInfoListListener getDownloadInfoListListener() {
        return downloadInfoListListener;
    }

    public static synchronized DownloadStorage getDownloadStorage() {
        if (downloadStorage == null) {
            downloadStorage = new DefaultDownloadRuntime();
        }
        return downloadStorage;
    }

    public static synchronized ServiceDelegate getServiceDelegate() {
        if (serviceDelegate == null) {
            serviceDelegate = new DefaultServiceDelegate();
        }
        return serviceDelegate;
    }

    public static synchronized DownloadTaskHandler getDownloadTaskHandler() {
        if (downloadTaskHandler == null) {
            downloadTaskHandler = new DownloadTaskHandler();
        }
        return downloadTaskHandler;
    }

    /**
     * The pool that runs downloads (three at a time).
     */
    public static synchronized ExecutorService getDownloadExecutor() {
        if (downloadExecutor == null) {
            downloadExecutor = Executors.newFixedThreadPool(3, new NamedThreadFactory("download"));
        }
        return downloadExecutor;
    }

    /**
     * The pools of the downloads whose executor group is 3 or 4.
     */
    public static synchronized ExecutorService getGroupThreeExecutor() {
        if (groupThreeExecutor == null) {
            groupThreeExecutor = Executors.newFixedThreadPool(2, new NamedThreadFactory("download-group-3"));
        }
        return groupThreeExecutor;
    }

    public static synchronized ExecutorService getGroupFourExecutor() {
        if (groupFourExecutor == null) {
            groupFourExecutor = Executors.newFixedThreadPool(2, new NamedThreadFactory("download-group-4"));
        }
        return groupFourExecutor;
    }

    /**
     * The pool for the engine's short background work.
     */
    public static synchronized ExecutorService getThreadExecutor() {
        if (threadExecutor == null) {
            threadExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("download-work"));
        }
        return threadExecutor;
    }

    /**
     * The receivers hand the broadcasts they take on to the engine's services.
     */
    public static boolean isDelayedStartEnabled() {
        return true;
    }

    /**
     * Starts the download service again, for the tasks it is to run.
     */
    public static void refresh() {
        getServiceDelegate().startService();
    }

    /**
     * The engine's services ask to be restarted with their last intent.
     */
    public static boolean isServiceNotSticky() {
        return false;
    }

    /**
     * The id of the download of an address into a folder.
     */
    public static int getDownloadId(String url, String savePath) {
        return (url + "|" + savePath).hashCode();
    }
}
