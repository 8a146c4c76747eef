package com.kwad.horizontal.news;

/** Told how a news article's page loads: it started, it showed, or it failed. */
public interface NewsPageListener {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFail();
}
