package com.kwad.sdk.contentalliance.home.feed;

/** Told how the page's feed loads: a load started, a page (by its index) arrived, or it failed. */
public interface HomeDataListener {
    void onLoadStart(boolean isRefresh, boolean loadMore, int type, int page);

    void onLoadFinish(boolean isRefresh, int page);

    void onError(int code, String message);
}
