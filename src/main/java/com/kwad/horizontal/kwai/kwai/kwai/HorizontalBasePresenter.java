package com.kwad.horizontal.kwai.kwai.kwai;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of an item of a landscape list, bound to its HorizontalCallerContext. */
public class HorizontalBasePresenter extends Presenter {
    public HorizontalCallerContext callerContext;

    @Override
    public void onBind() {
        super.onBind();
        callerContext = (HorizontalCallerContext) super.callerContext;
    }
}
