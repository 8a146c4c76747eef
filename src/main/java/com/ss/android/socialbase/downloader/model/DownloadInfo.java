package com.ss.android.socialbase.downloader.model;

/**
 * The record of one download, named by its id.
 */
public class DownloadInfo {
    private final int id;

    public DownloadInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
