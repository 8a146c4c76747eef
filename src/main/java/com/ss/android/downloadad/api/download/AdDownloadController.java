package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadController;

/**
 * How the host wants an ad's download to behave.
 */
public class AdDownloadController implements DownloadController {
    private boolean enableBackDialog;
    private int linkMode;
    private int downloadMode;
    private boolean enableShowComplianceDialog = true;
    private boolean enableAH = true;
    private boolean enableAM = true;

    @Override
    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return enableShowComplianceDialog;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return false;
    }

    @Override
    public boolean enableNewActivity() {
        return true;
    }

    @Override
    public boolean enableAH() {
        return enableAH;
    }

    @Override
    public boolean enableAM() {
        return enableAM;
    }

    public static class Builder {
        private final AdDownloadController controller = new AdDownloadController();

        public Builder setIsEnableBackDialog(boolean enableBackDialog) {
            controller.enableBackDialog = enableBackDialog;
            return this;
        }

        public Builder setLinkMode(int linkMode) {
            controller.linkMode = linkMode;
            return this;
        }

        public Builder setDownloadMode(int downloadMode) {
            controller.downloadMode = downloadMode;
            return this;
        }

        public Builder setEnableShowComplianceDialog(boolean enable) {
            controller.enableShowComplianceDialog = enable;
            return this;
        }

        public Builder setEnableAH(boolean enableAH) {
            controller.enableAH = enableAH;
            return this;
        }

        public Builder setEnableAM(boolean enableAM) {
            controller.enableAM = enableAM;
            return this;
        }

        public AdDownloadController build() {
            return controller;
        }
    }
}
