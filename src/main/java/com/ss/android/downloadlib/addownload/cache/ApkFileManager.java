package com.ss.android.downloadlib.addownload.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Counts, by download address, the installs of the packages downloaded from it.
 */
public class ApkFileManager {
    private static final String PREFERENCES = "ad_apk_installs";
    private static final ApkFileManager INSTANCE = new ApkFileManager();

    public static ApkFileManager getInstance() {
        return INSTANCE;
    }

    public int getUrlRecord(String url) {
        return preferences().getInt(String.valueOf(url), 0);
    }

    public static void onApkInstalled(DownloadInfo info) {
        INSTANCE.count(info.getUrl());
    }

    public static void onAdInstalled(AdDownloadInfo info) {
        INSTANCE.count(info.getDownloadUrl());
    }

    private synchronized void count(String url) {
        preferences().edit().putInt(String.valueOf(url), getUrlRecord(url) + 1).apply();
    }

    private SharedPreferences preferences() {
        return DownloadContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
