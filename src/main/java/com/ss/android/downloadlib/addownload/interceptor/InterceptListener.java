package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.model.AdDownloadInfo;

/**
 * Goes on with the pause once no step holds it (or the user confirmed it).
 */
public interface InterceptListener {
    void proceed(AdDownloadInfo adInfo);
}
