package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

/**
 * The tags and labels of an ad's events; a label the host leaves empty takes the library's own.
 */
public class AdDownloadEventConfig implements DownloadEventConfig {
    private String clickButtonTag;
    private String clickItemTag;
    private String refer;
    private boolean enableV3Event;

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public boolean isEnableClickEvent() {
        return true;
    }

    @Override
    public String getClickLabel() {
        return null;
    }

    @Override
    public String getClickStartLabel() {
        return null;
    }

    @Override
    public String getClickPauseLabel() {
        return null;
    }

    @Override
    public String getClickContinueLabel() {
        return null;
    }

    @Override
    public String getClickInstallLabel() {
        return null;
    }

    @Override
    public String getStorageDenyLabel() {
        return null;
    }

    public static class Builder {
        private final AdDownloadEventConfig config = new AdDownloadEventConfig();

        public Builder setClickButtonTag(String clickButtonTag) {
            config.clickButtonTag = clickButtonTag;
            return this;
        }

        public Builder setRefer(String refer) {
            config.refer = refer;
            return this;
        }

        public Builder setIsEnableV3Event(boolean enableV3Event) {
            config.enableV3Event = enableV3Event;
            return this;
        }

        public AdDownloadEventConfig build() {
            return config;
        }
    }
}
