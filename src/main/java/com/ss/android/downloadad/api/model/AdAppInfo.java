package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import org.json.JSONObject;

import java.util.List;

/**
 * What the event reports read of an ad: a stored ad record or a download's model, config and
 * controller.
 */
public interface AdAppInfo {
    long getAdId();

    long getExtraValue();

    String getLogExtra();

    String getPackageName();

    String getDownloadUrl();

    String getOpenUrl();

    String getClickButtonTag();

    String getRefer();

    int getFunnelType();

    int getModelType();

    int getPosition();

    int getStatus();

    int getStatusCode();

    boolean isAd();

    boolean isEnableV3Event();

    boolean isEnableShowDialog();

    JSONObject getExtra();

    JSONObject getEventJson();

    JSONObject getConfigJSON();

    JSONObject getBackupJson();

    Object getExtraObject();

    List<String> getTrackUrls();

    DownloadModel getDownloadModel();

    DownloadEventConfig getEventConfig();

    DownloadController getDownloadController();
}
