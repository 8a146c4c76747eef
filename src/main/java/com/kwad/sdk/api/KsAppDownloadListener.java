package com.kwad.sdk.api;

/** What the embedding app and the SDK's views hear of an ad's app download. */
public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
