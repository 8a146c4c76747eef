package com.kwad.sdk.feed.kwai.kwai.kwai;

import com.kwad.sdk.h.FeedItemStyle;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.style.PresenterLifecycle;
import com.kwad.sdk.style.StyleManager;

/**
 * A presenter of a feed item: it finds its views when created and binds its item when bound (the
 * caller context is a FeedPageContext); it takes the feed style of the theme in use, and hears a
 * theme change as a state change.
 */
public class FeedPresenterBase extends Presenter implements PresenterLifecycle {
    @Override
    public void onCreate() {
        super.onCreate();
        findViews();
    }

    @Override
    public void onBind() {
        super.onBind();
        bindData();
    }

    public void findViews() {
    }

    public void bindData() {
    }

    public FeedItemStyle getStyle() {
        return StyleManager.getInstance().getFeedItemStyle();
    }

    @Override
    public void notifyChanged(int mode) {
        onStateChanged(mode);
    }

    public void onStateChanged(int state) {
    }
}
