package com.kwad.sdk.contentalliance.home.feed;

/** A feed listener that hears nothing until its subclass says otherwise. */
public class HomeListenerAdapter implements HomeDataListener {
    @Override
    public void onLoadStart(boolean isRefresh, boolean loadMore, int type, int page) {
    }

    @Override
    public void onLoadFinish(boolean isRefresh, int page) {
    }

    @Override
    public void onError(int code, String message) {
    }
}
