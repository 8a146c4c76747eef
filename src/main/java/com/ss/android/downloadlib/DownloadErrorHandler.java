package com.ss.android.downloadlib;

import com.ss.android.downloadlib.addownload.DownloadCleaner;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

/**
 * Handles an ad download's failure: one whose address answers with an HTTP error cannot be
 * finished from what it has, so its bytes are cleaned away.
 */
public class DownloadErrorHandler {
    private static final DownloadErrorHandler INSTANCE = new DownloadErrorHandler();

    public static DownloadErrorHandler getInstance() {
        return INSTANCE;
    }

    public void handleError(DownloadInfo info, BaseException exception, String scene) {
        if (info != null && exception != null && exception.getErrorCode() == NetworkUtils.ERROR_HTTP_STATUS) {
            DownloadCleaner.getInstance().cleanDownload(DownloadContext.getContext(), info);
        }
    }
}
