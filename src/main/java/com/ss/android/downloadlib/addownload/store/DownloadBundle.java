package com.ss.android.downloadlib.addownload.store;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdAppInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * One ad's model, event config and controller as the host registered them, under the model's id.
 */
public class DownloadBundle implements AdAppInfo {
    public long id;
    public DownloadModel model;
    public DownloadEventConfig eventConfig;
    public DownloadController controller;

    public DownloadBundle() {
    }

    public DownloadBundle(long id, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        this.id = id;
        this.model = model;
        this.eventConfig = eventConfig;
        this.controller = controller;
    }

    /**
     * No model was registered under the id.
     */
    public boolean isInvalid() {
        return model == null || eventConfig == null || controller == null;
    }

    /**
     * The status of the model's download in the engine, null when it has none.
     */
    public Integer getDownloadStatus() {
        DownloadInfo info = model == null ? null : DownloadExecutors.getInstance(null).getDownloadInfo(model.getDownloadUrl());
        return info == null ? null : info.getStatus();
    }

    @Override
    public int getStatus() {
        Integer status = getDownloadStatus();
        return status == null ? 0 : status;
    }

    @Override
    public long getAdId() {
        return id;
    }

    @Override
    public long getExtraValue() {
        return model.getExtraValue();
    }

    @Override
    public String getLogExtra() {
        return model.getLogExtra();
    }

    @Override
    public String getPackageName() {
        return model.getPackageName();
    }

    @Override
    public String getDownloadUrl() {
        return model.getDownloadUrl();
    }

    @Override
    public String getOpenUrl() {
        return model.getDeepLink() == null ? null : model.getDeepLink().getOpenUrl();
    }

    @Override
    public String getClickButtonTag() {
        return eventConfig.getClickButtonTag();
    }

    @Override
    public String getRefer() {
        return eventConfig.getRefer();
    }

    @Override
    public int getFunnelType() {
        return 1;
    }

    @Override
    public int getModelType() {
        return model.getModelType();
    }

    @Override
    public int getPosition() {
        DownloadInfo info = DownloadExecutors.getInstance(null).getDownloadInfo(model.getDownloadUrl());
        return info == null ? 0 : info.getId();
    }

    @Override
    public int getStatusCode() {
        return getStatus();
    }

    @Override
    public boolean isAd() {
        return model.isAd();
    }

    @Override
    public boolean isEnableV3Event() {
        return eventConfig.isEnableV3Event();
    }

    @Override
    public boolean isEnableShowDialog() {
        return controller.enableNewActivity();
    }

    @Override
    public JSONObject getExtra() {
        return model.getExtra();
    }

    @Override
    public JSONObject getEventJson() {
        return null;
    }

    @Override
    public JSONObject getConfigJSON() {
        return null;
    }

    @Override
    public JSONObject getBackupJson() {
        return null;
    }

    @Override
    public Object getExtraObject() {
        return null;
    }

    @Override
    public List<String> getTrackUrls() {
        return null;
    }

    @Override
    public DownloadModel getDownloadModel() {
        return model;
    }

    @Override
    public DownloadEventConfig getEventConfig() {
        return eventConfig;
    }

    @Override
    public DownloadController getDownloadController() {
        return controller;
    }
}
