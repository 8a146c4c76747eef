package com.ss.android.socialbase.downloader.depend;

/**
 * A task monitor that also wants statuses beyond the monitored ones.
 */
public interface ExtraStatusMonitorDepend extends StringResolver {
    int[] getExtraMonitorStatus();
}
