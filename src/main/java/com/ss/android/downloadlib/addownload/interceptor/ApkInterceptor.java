package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A package whose bytes are all in has nothing left to pause: the pause stops here.
 */
public class ApkInterceptor implements Interceptor2 {
    @Override
    public boolean handle(AdDownloadInfo adInfo, int scene, InterceptListener listener) {
        DownloadInfo info = DownloadExecutors.getInstance(null).getDownloadInfo(adInfo.getDownloadUrl());
        return info != null && info.getTotalBytes() > 0 && info.getCurBytes() >= info.getTotalBytes();
    }
}
