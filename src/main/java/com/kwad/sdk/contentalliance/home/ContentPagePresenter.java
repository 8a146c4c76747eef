package com.kwad.sdk.contentalliance.home;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

/**
 * A presenter of the content page: it finds its views when created (onInitViews) and is bound to
 * the page's HomeStateConfig.
 */
public class ContentPagePresenter extends Presenter {
    public HomeStateConfig homeStateConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        onInitViews();
    }

    public void onInitViews() {
    }

    @Override
    public void onBind() {
        super.onBind();
        homeStateConfig = (HomeStateConfig) callerContext;
    }

    public Activity getActivity() {
        return homeStateConfig == null ? null : homeStateConfig.fragment.getActivity();
    }

    /** Where the page's floating entries are placed: its view. */
    public android.view.View getEntryAnchor() {
        return getRootView();
    }

    /** The item the page shows now, or null before its first page. */
    public AdTemplate getAdTemplate() {
        return homeStateConfig.slidePlayViewPager.getCurrentData();
    }
}
