package com.kwad.sdk.contentalliance.detail.photo.kwai;

/** What a video detail page's patch bar shows (its weak bar or its strong card): shown, then let go. */
public interface PhotoPresenter {
    void bind();

    void release();
}
