package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.model.AdDownloadInfo;

/**
 * One step asked before an ad's download is paused; true when it took the pause over.
 */
public interface Interceptor2 {
    boolean handle(AdDownloadInfo adInfo, int scene, InterceptListener listener);
}
