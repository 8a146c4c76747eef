package com.ss.android.socialbase.downloader.depend;

/**
 * Marks a part that follows the engine's downloads for the host's monitor.
 */
public interface DownloadMonitorDepend {
}
