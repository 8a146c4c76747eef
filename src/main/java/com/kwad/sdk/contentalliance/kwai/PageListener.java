package com.kwad.sdk.contentalliance.kwai;

/** Told when a detail page is entered and left (its item of the pager), and shown and hidden. */
public interface PageListener {
    void onPageEnter();

    void onPageLeave();

    void onPageShow();

    void onPageHide();
}
