package com.kwad.sdk.core.download.webcard;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the download-tips dialog; the dialog's controller is what it is bound to. */
public class BaseDownloadPresenter extends Presenter {
    public DownloadDialogController controller;

    @Override
    public void onBind() {
        super.onBind();
        controller = (DownloadDialogController) callerContext;
    }
}
