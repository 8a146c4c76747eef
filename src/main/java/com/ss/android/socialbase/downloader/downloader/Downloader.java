package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.scheduler.DownloadDispatcher;
import com.ss.android.socialbase.downloader.scheduler.DownloadTaskRunnable;

/**
 * The engine's entry: builds download tasks and pauses, resumes, cancels and restarts them by id.
 */
public class Downloader {
    private static volatile Downloader instance;

    private final SparseArray<DownloadTask> tasks = new SparseArray<>();
    private volatile ReserveWifiStatusListener reserveWifiStatusListener;

    public static Downloader getInstance(Context context) {
        if (AppContextProvider.getAppContext() == null && context != null) {
            AppContextProvider.setAppContext(context);
        }
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public static DownloadTask with(Context context) {
        getInstance(context);
        return new DownloadTask();
    }

    /**
     * Keeps the task under its id and hands it to the download service; returns the id.
     */
    public int start(DownloadTask task) {
        DownloadInfo info = task.getDownloadInfo();
        synchronized (tasks) {
            tasks.put(info.getId(), task);
        }
        AppContextProvider.getDownloadStorage().updateDownloadInfo(info);
        AppContextProvider.getServiceDelegate().tryDownload(task);
        return info.getId();
    }

    public DownloadInfo getDownloadInfo(int id) {
        return AppContextProvider.getDownloadStorage().getDownloadInfo(id);
    }

    /**
     * Stops the download; it keeps its bytes and chunks for resume.
     */
    public void pause(int id) {
        dispatcher().removeTask(id);
    }

    public void resume(int id) {
        startAgain(id);
    }

    /**
     * Starts a failed or cancelled download again, from the bytes it still has.
     */
    public void restart(int id) {
        startAgain(id);
    }

    /**
     * Stops the download and throws its bytes away.
     */
    public void cancel(int id) {
        DownloadTaskRunnable running = dispatcher().pollTask(id);
        DownloadInfo info = getDownloadInfo(id);
        if (running == null && info != null) {
            DownloadTaskRunnable.discard(info);
        }
    }

    private void startAgain(int id) {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.get(id);
        }
        if (task != null && !dispatcher().isTaskRunning(id)) {
            start(task);
        }
    }

    private static DownloadDispatcher dispatcher() {
        return AppContextProvider.getDownloadTaskHandler().dispatcher;
    }

    public ReserveWifiStatusListener getReserveWifiStatusListener() {
        return reserveWifiStatusListener;
    }

    public void setReserveWifiStatusListener(ReserveWifiStatusListener listener) {
        reserveWifiStatusListener = listener;
    }
}
