package com.kwad.horizontal.home.base;

import android.app.Activity;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of a landscape list page, bound to its HomeCallerContext. */
public class HomeBasePresenter extends Presenter {
    public HomeCallerContext homeCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        homeCallerContext = (HomeCallerContext) callerContext;
    }

    public Activity getActivity() {
        return homeCallerContext == null ? null : homeCallerContext.fragment.getActivity();
    }
}
