package com.kwad.sdk.contentalliance.profile.home.base;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the profile page, bound to its ProfileParams. */
public class ProfileBasePresenter extends Presenter {
    public ProfileParams params;

    @Override
    public void onBind() {
        super.onBind();
        params = (ProfileParams) callerContext;
    }
}
