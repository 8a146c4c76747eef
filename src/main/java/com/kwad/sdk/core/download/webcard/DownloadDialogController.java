package com.kwad.sdk.core.download.webcard;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;

/** What the download-tips dialog's presenters share while the dialog is attached. */
public class DownloadDialogController {
    public AdTemplate adTemplate;
    public int sceneType;
    public AdBaseFrameLayout rootContainer;
    /** Null unless the ad is an app ad. */
    public DownloadHelper downloadHelper;
    public DownloadStatusListener statusListener;

    public void release() {
        if (downloadHelper != null) {
            downloadHelper.release();
        }
    }
}
