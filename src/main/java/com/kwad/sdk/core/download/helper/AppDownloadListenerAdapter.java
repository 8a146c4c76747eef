package com.kwad.sdk.core.download.helper;

import com.kwad.sdk.api.KsAppDownloadListener;

/** A download listener that also hears a pause; each override is optional. */
public abstract class AppDownloadListenerAdapter implements KsAppDownloadListener {
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    public void onPaused(int progress) {
    }

    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onDownloadFailed() {
    }

    @Override
    public void onInstalled() {
    }
}
