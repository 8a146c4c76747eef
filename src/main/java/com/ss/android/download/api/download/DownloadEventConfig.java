package com.ss.android.download.api.download;

/**
 * The tags and labels an ad's events are reported under.
 */
public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickItemTag();

    String getRefer();

    void setRefer(String refer);

    boolean isEnableV3Event();

    boolean isEnableClickEvent();

    String getClickLabel();

    String getClickStartLabel();

    String getClickPauseLabel();

    String getClickContinueLabel();

    String getClickInstallLabel();

    String getStorageDenyLabel();
}
