package com.ss.android.socialbase.downloader.downloader;

/**
 * The host's configuration, reported with each monitor event.
 */
public interface ConfigInfo {
    String getConfigId();

    String getChannel();

    int getVersion();
}
