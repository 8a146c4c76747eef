package com.ss.android.downloadlib.dispatch;

import com.ss.android.downloadad.api.model.AdDownloadInfo;

/**
 * What the ad's controller allows once its app is installed while the host app is away.
 */
public class OpenAppPolicy {
    /**
     * The app is opened at once.
     */
    public static boolean isDirectOpenEnabled(AdDownloadInfo info) {
        return info.enableAH;
    }

    /**
     * The library may show its dialog in its own activity.
     */
    public static boolean isDialogEnabled(AdDownloadInfo info) {
        return info.isEnableShowDialog();
    }
}
