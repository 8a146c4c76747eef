package com.calralin.download;

/**
 * One file download of the SDK's downloader.
 */
public class DownloadTask {
}
