package com.calralin.download;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.download.DownloadListener;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.download.notification.NotificationHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The SDK's downloader: runs each DownloadTask on a worker thread, one task per URL, and tells
 * what each task does to the task's listener, to the download notifications (for a task whose
 * request shows them) and to DownloadStatusManager, which keeps the ad's download state.
 */
public class DownloadManager2 {
    private static DownloadManager2 instance;

    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ksad-download");
        thread.setDaemon(true);
        return thread;
    });
    public DownloadNotificationListener notificationListener;

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
            instance.notificationListener = new NotificationHelper(KsAdSDKImpl.get().getContext());
        }
        return instance;
    }

    /**
     * Starts the request's download and returns its task id. A task already kept for the same URL
     * goes on instead (a paused or failed one resumes, a completed one is reported completed; a
     * running one is left as is).
     */
    public int start(DownloadTask.DownloadRequest request, DownloadListener listener) {
        for (DownloadTask task : tasks.values()) {
            if (task.getUrl().equals(request.url)) {
                if (listener != null) {
                    task.listener = listener;
                }
                if (task.isCompleted()) {
                    onCompleted(task);
                } else {
                    resume(task.getId());
                }
                return task.getId();
            }
        }
        DownloadTask task = new DownloadTask(request);
        task.listener = listener;
        tasks.put(task.getId(), task);
        submit(task);
        return task.getId();
    }

    public DownloadTask getTask(int id) {
        return tasks.get(id);
    }

    public void pause(int id) {
        DownloadTask task = tasks.get(id);
        if (task != null && running.containsKey(id)) {
            task.pause();
        }
    }

    public void resume(Integer id) {
        DownloadTask task = tasks.get(id);
        if (task != null && !task.isCompleted() && !running.containsKey(id)) {
            submit(task);
        }
    }

    /** Stops the task, deletes what it fetched and forgets it. */
    public void cancel(int id) {
        DownloadTask task = tasks.remove(id);
        if (task == null) {
            return;
        }
        task.cancel();
        new File(task.getTargetFilePath() + ".part").delete();
        if (task.listener != null) {
            task.listener.onDownloadCanceled(task);
        }
        notificationListener.cancelNotification(id);
    }

    /** Forgets the task without touching its file. */
    public void removeTask(int id) {
        tasks.remove(id);
    }

    /** True when no task is running. */
    public boolean isIdle() {
        return running.isEmpty();
    }

    /** The run is kept before it starts, so one that ends at once is not kept after it ended. */
    private void submit(DownloadTask task) {
        FutureTask<Void> run = new FutureTask<>(() -> {
            try {
                task.run(this);
            } finally {
                running.remove(task.getId());
            }
        }, null);
        running.put(task.getId(), run);
        executor.execute(run);
    }

    void onStarted(DownloadTask task) {
        DownloadStatusManager.getInstance().update(task);
        if (task.listener != null) {
            task.listener.onDownloadStarted(task);
        }
        if (task.isNotificationVisible()) {
            notificationListener.onDownloadStarted(task);
        }
    }

    void onProgress(DownloadTask task) {
        DownloadStatusManager.getInstance().update(task);
        if (task.listener != null) {
            task.listener.onProgressUpdate(task, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
        }
        if (task.isNotificationVisible()) {
            notificationListener.onProgressUpdate(task, false);
        }
    }

    void onPaused(DownloadTask task) {
        DownloadStatusManager.getInstance().update(task);
        if (task.isNotificationVisible()) {
            notificationListener.onStatusChanged(task);
        }
    }

    void onCompleted(DownloadTask task) {
        DownloadStatusManager.getInstance().update(task);
        if (task.listener != null) {
            task.listener.onDownloadCompleted(task);
        }
        if (task.isNotificationVisible()) {
            notificationListener.onDownloadCompleted(task);
        }
    }

    void onFailed(DownloadTask task, Throwable error) {
        DownloadStatusManager.getInstance().update(task);
        if (task.listener != null) {
            task.listener.onDownloadFailed(task, error);
        }
        notificationListener.cancelNotification(task.getId());
    }
}
