package app.download;

import app.download.model.DownloadTask2;

/** What DownloadManager2 tells its screen about its tasks. */
public interface DownloadListener {
    void onReset(DownloadTask2 task);

    void onRemoved(DownloadTask2 task);

    void onTaskStart(DownloadTask2 task);

    /** The task finished (status 3). */
    void onAborted(DownloadTask2 task);

    void onProgress(DownloadTask2 task, long speed, int contentLength, int currentLength);

    void onError(DownloadTask2 task, Throwable t);
}
