package com.kwad.sdk.contentalliance.detail.photo.kwai;

import android.view.View;

/** The patch bar's strong style: the bar's view shown with the product's promotion it links to. */
public class PhotoDetailAdPresenter implements PhotoPresenter {
    private final View patchView;
    public String promoteId;
    public String backUrl;

    public PhotoDetailAdPresenter(View patchView) {
        this.patchView = patchView;
    }

    public void setPromoteInfo(String promoteId, String backUrl) {
        this.promoteId = promoteId;
        this.backUrl = backUrl;
    }

    @Override
    public void bind() {
        patchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        patchView.setVisibility(View.GONE);
    }
}
