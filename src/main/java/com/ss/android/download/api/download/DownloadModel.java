package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;

import org.json.JSONObject;

/**
 * What an ad offers to download: the app, its address and its ad values.
 */
public interface DownloadModel {
    long getId();

    long getExtraValue();

    String getLogExtra();

    String getPackageName();

    JSONObject getExtra();

    boolean isAd();

    int getVersionCode();

    String getVersionName();

    String getDownloadUrl();

    DeepLink getDeepLink();

    int getModelType();

    String getName();

    String getAppIcon();

    String getMimeType();

    boolean shouldDownloadWithPatchApply();

    boolean isShowToast();

    /**
     * The quick-app form of the ad, when it has one.
     */
    Object getQuickAppModel();
}
