package com.kwad.sdk.export.proxy;

import android.content.Context;

import com.kwad.sdk.core.download.DownloadParams;

/** How the SDK has an ad's app downloaded; the key names the download for pause and cancel. */
public interface AdDownloadProxy {
    void startDownload(Context context, String key, DownloadParams downloadParams);

    void pauseDownload(Context context, String key, DownloadParams downloadParams);

    void cancelDownload(Context context, String key, DownloadParams downloadParams);

    String getDownloadFilePath(DownloadParams downloadParams);
}
