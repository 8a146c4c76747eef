package com.kwad.sdk.contentalliance.detail.photo.panel;

import com.kwad.sdk.mvp.Presenter;

/** Told which of the bottom panel's items (its presenter) the user used. */
public interface PanelCallback {
    void onEvent(Presenter item);
}
