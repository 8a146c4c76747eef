package com.kwad.sdk.core.download;

import com.calralin.download.DownloadTask;

/** What one download task tells whoever started it; each override is optional. */
public abstract class DownloadListener {
    public void onDownloadStarted(DownloadTask task) {
    }

    public void onProgressUpdate(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void onDownloadCompleted(DownloadTask task) {
    }

    public void onDownloadFailed(DownloadTask task, Throwable error) {
    }

    public void onDownloadCanceled(DownloadTask task) {
    }

    /** The file from the address is at the path (downloaded now, or found from before). */
    public void onFileReady(String url, String path) {
    }
}
