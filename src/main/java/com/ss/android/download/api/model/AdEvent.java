package com.ss.android.download.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import org.json.JSONObject;

import java.util.List;

/**
 * One ad event as the library hands it to the host's event logger.
 */
public class AdEvent {
    private String tag;
    private String label;
    private boolean isAd;
    private long adId;
    private String logExtra;
    private long groupId;
    private long extraValue;
    private DownloadModel downloadModel;
    private JSONObject extraJson;
    private List<String> trackUrls;
    private DownloadEventConfig eventConfig;
    private int eventSource;
    private DownloadController controller;

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAd() {
        return isAd;
    }

    public long getAdId() {
        return adId;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public DownloadModel getDownloadModel() {
        return downloadModel;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public List<String> getTrackUrls() {
        return trackUrls;
    }

    public int getEventSource() {
        return eventSource;
    }

    public DownloadController getController() {
        return controller;
    }

    /**
     * An ad whose event config turns on the new (v3) event format is logged in that format.
     */
    public boolean isNewFormat() {
        return eventConfig != null && eventConfig.isEnableV3Event();
    }

    public static class Builder {
        private final AdEvent event = new AdEvent();

        public Builder setTag(String tag) {
            event.tag = tag;
            return this;
        }

        public Builder setLabel(String label) {
            event.label = label;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            event.isAd = isAd;
            return this;
        }

        public Builder setAdId(long adId) {
            event.adId = adId;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            event.logExtra = logExtra;
            return this;
        }

        public Builder setGroupId(long groupId) {
            event.groupId = groupId;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            event.extraValue = extraValue;
            return this;
        }

        public Builder setDownloadModel(DownloadModel downloadModel) {
            event.downloadModel = downloadModel;
            return this;
        }

        public Builder setExtraJson(JSONObject extraJson) {
            event.extraJson = extraJson;
            return this;
        }

        public Builder setTrackUrls(List<String> trackUrls) {
            event.trackUrls = trackUrls;
            return this;
        }

        public Builder setEventConfig(DownloadEventConfig eventConfig) {
            event.eventConfig = eventConfig;
            return this;
        }

        public Builder setEventSource(int eventSource) {
            event.eventSource = eventSource;
            return this;
        }

        public Builder setController(DownloadController controller) {
            event.controller = controller;
            return this;
        }

        public AdEvent build() {
            return event;
        }
    }
}
