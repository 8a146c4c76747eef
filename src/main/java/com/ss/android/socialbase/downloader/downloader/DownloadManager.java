package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.DownloadInterceptor;
import com.ss.android.socialbase.downloader.scheduler.DownloadDispatcher;
import com.ss.android.socialbase.downloader.scheduler.DownloadTaskRunnable;

/**
 * The engine's view of each download's task: its run, its status, the service that hosts it, the
 * host's interceptor of its notification actions.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    private final SparseArray<DownloadInterceptor> interceptors = new SparseArray<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void setDownloadInterceptor(int id, DownloadInterceptor interceptor) {
        synchronized (interceptors) {
            interceptors.put(id, interceptor);
        }
    }

    public DownloadInterceptor getDownloadInterceptor(int id) {
        synchronized (interceptors) {
            return interceptors.get(id);
        }
    }

    /**
     * Whether the engine still holds the download's task, so that it can go on from its bytes.
     */
    public boolean canResume(int id) {
        return Downloader.getInstance(null).getTask(id) != null;
    }

    public int getTaskStatus(int id) {
        return Downloader.getInstance(null).getStatus(id);
    }

    /**
     * The run of the download, while the engine holds one.
     */
    public DownloadTaskRunnable getTaskHandler(int id) {
        synchronized (DownloadDispatcher.class) {
            return AppContextProvider.getDownloadTaskHandler().dispatcher.tasks.get(id);
        }
    }

    /**
     * The service that hosts the download's run.
     */
    public ServiceDelegate getTaskHandle(int id) {
        return AppContextProvider.getServiceDelegate();
    }

    public void handleTask(int id) {
        Downloader.getInstance(null).resume(id);
    }

    public void handleRequest(int id) {
        Downloader.getInstance(null).restart(id);
    }
}
