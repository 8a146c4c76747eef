package com.kwad.sdk.contentalliance.detail;

import android.app.Activity;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of a video detail page, bound to the page's DetailCallerContext. */
public class DetailBasePresenter extends Presenter {
    public DetailCallerContext callerContext;

    @Override
    public void onBind() {
        super.onBind();
        callerContext = (DetailCallerContext) super.callerContext;
    }

    public Activity getActivity() {
        return callerContext == null || callerContext.hostFragment == null ? null : callerContext.hostFragment.getActivity();
    }
}
