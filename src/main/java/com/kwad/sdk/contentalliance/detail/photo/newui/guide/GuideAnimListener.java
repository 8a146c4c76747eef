package com.kwad.sdk.contentalliance.detail.photo.newui.guide;

/** Told when the avatar guide starts showing and when it hides. */
public interface GuideAnimListener {
    void onGuideShow();

    void onGuideHide();
}
