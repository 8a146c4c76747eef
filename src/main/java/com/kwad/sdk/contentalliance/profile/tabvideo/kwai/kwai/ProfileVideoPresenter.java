package com.kwad.sdk.contentalliance.profile.tabvideo.kwai.kwai;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of a profile tab's video item; also told when the tab's page shows and hides. */
public class ProfileVideoPresenter extends Presenter {
    public void onPageVisible() {
    }

    public void onPageHidden() {
    }
}
