package com.ss.android.downloadad.api;

/**
 * The ad download library's monitor of its ad records, as the host sees it.
 */
public interface AdDownloadMonitor {
    /**
     * Looks at every ad record again (installed, expired, stale) after a short delay.
     */
    void scheduleRefresh(int eventType);
}
