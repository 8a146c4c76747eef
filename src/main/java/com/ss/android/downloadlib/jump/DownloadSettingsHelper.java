package com.ss.android.downloadlib.jump;

import com.ss.android.downloadad.api.model.AdAppInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

/**
 * The library's switches: an ad download's own settings (which the library hands its downloads
 * from the host's settings) and the host's settings.
 */
public class DownloadSettingsHelper {
    public static DownloadSettings getSettings(AdAppInfo info) {
        return DownloadSettings.obtain(info.getPosition());
    }

    /**
     * A download that ran out of storage frees space and starts again.
     */
    public static boolean isMultiThreadEnabled(int downloadId) {
        return DownloadSettings.obtain(downloadId).optInt("clean_space_on_full", 0) == 1;
    }

    /**
     * A finished package is renamed after its app and entered in the MediaStore.
     */
    public static boolean isFeatureEnabled(DownloadSettings settings) {
        return settings.optInt("media_store", 0) == 1;
    }

    /**
     * A finished package whose app is not installed later is installed again.
     */
    public static boolean isFeatureSwitchOn() {
        return DownloadContext.getSettings().optInt("install_check", 1) == 1;
    }

    /**
     * How long after the download the install is checked.
     */
    public static long getCacheExpireMillis() {
        return DownloadContext.getSettings().optLong("install_check_delay", 30000L);
    }

    /**
     * The least time between two install checks.
     */
    public static long getTimeoutMillis() {
        return DownloadContext.getSettings().optLong("install_check_interval", 10000L);
    }
}
