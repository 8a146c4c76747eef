package com.kwad.sdk.contentalliance.tube.profile.kwai;

import android.app.Activity;

import com.kwad.sdk.contentalliance.tube.detail.kwai.TubeDetailBasePresenter;
import com.kwad.sdk.mvp.Presenter;

/**
 * A presenter of the tube profile page, bound to its TubeProfileCallerContext (its callerContext
 * is that context, typed).
 */
public class TubeProfileBasePresenter extends Presenter {
    public TubeProfileCallerContext callerContext;

    @Override
    public void onBind() {
        super.onBind();
        callerContext = (TubeProfileCallerContext) ((Presenter) this).callerContext;
    }

    public Activity getActivity() {
        return TubeDetailBasePresenter.activityOf(getContext());
    }
}
