package com.ss.android.download.api.download;

/**
 * How an ad's download behaves: its dialogs, link and download modes.
 */
public interface DownloadController {
    boolean isEnableBackDialog();

    int getLinkMode();

    int getDownloadMode();

    boolean enableShowComplianceDialog();

    boolean isAutoDownloadOnCardShow();

    boolean enableNewActivity();

    boolean enableAH();

    boolean enableAM();
}
