package com.kwad.sdk.home.download;

import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home page's install and activate reminders: which downloaded app to remind of (one that
 * finished but is not installed, else one installed), and how often each was reminded of today,
 * within the reminder config's counts.
 */
public class HomeApkBannerCache {
    private static final HomeApkBannerCache INSTANCE = new HomeApkBannerCache();
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final List<HomeApkBannerData> shown = new CopyOnWriteArrayList<>();

    public static HomeApkBannerCache getInstance() {
        return INSTANCE;
    }

    private static InstallActivateReminderConfigItem.InstallActivateReminderConfig config() {
        InstallActivateReminderConfigItem.InstallActivateReminderConfig config =
                ConfigManager2.ConfigItems.installActivateReminderConfig.getValue();
        return config != null ? config : new InstallActivateReminderConfigItem.InstallActivateReminderConfig();
    }

    /** True when today's reminders are used up. */
    public boolean isEnabled() {
        return shown.size() >= config().noticeTotalCount;
    }

    /** An app downloaded and not installed. */
    public AdTemplate loadPrimaryTemplate() {
        return find(DownloadStatusManager.STATUS_FINISHED);
    }

    /** An app installed from an ad. */
    public AdTemplate loadSecondaryTemplate() {
        return find(DownloadStatusManager.STATUS_INSTALLED);
    }

    private AdTemplate find(int status) {
        for (AdTemplate template : DownloadParamsCache.getInstance().getTemplates()) {
            AdInfo info = AdInfoHelper2.getAdInfo(template);
            boolean fileThere = status != DownloadStatusManager.STATUS_FINISHED
                    || info.downloadFilePath != null && new File(info.downloadFilePath).exists();
            if (info.status == status && fileThere && timesShown(info.adBaseInfo.appPackageName) < config().perAppNoticeCount) {
                return template;
            }
        }
        return null;
    }

    private int timesShown(String packageName) {
        int count = 0;
        for (HomeApkBannerData data : shown) {
            if (data.appPackageName.equals(packageName)) {
                count++;
            }
        }
        return count;
    }

    public void markShown(String packageName) {
        HomeApkBannerData data = new HomeApkBannerData();
        data.appPackageName = packageName;
        data.mTimeStamp = System.currentTimeMillis();
        shown.add(data);
    }

    /** Drops the reminders older than a day. */
    public void clearExpired() {
        long now = System.currentTimeMillis();
        for (HomeApkBannerData data : shown) {
            if (now - data.mTimeStamp > DAY) {
                shown.remove(data);
            }
        }
    }
}
