package com.kwad.horizontal.news.base;

import android.app.Activity;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of a news article's page, bound to its NewsPageContext; told when the page is left. */
public class NewsBasePresenter extends Presenter {
    public NewsPageContext pageContext;

    @Override
    public void onBind() {
        super.onBind();
        pageContext = (NewsPageContext) callerContext;
    }

    public Activity getActivity() {
        return pageContext == null ? null : pageContext.fragment.getActivity();
    }

    public void onPageExit() {
    }
}
