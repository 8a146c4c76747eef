package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.scheduler.DownloadDispatcher;
import com.ss.android.socialbase.downloader.scheduler.DownloadTaskRunnable;

/**
 * Runs the tasks the download service hands on, one runnable per download id.
 */
public class DownloadTaskHandler {
    public final DownloadDispatcher dispatcher = new DownloadDispatcher();

    public void handleTask(DownloadTask task) {
        if (!dispatcher.isTaskRunning(task.getDownloadId())) {
            dispatcher.enqueue(new DownloadTaskRunnable(task));
        }
    }
}
