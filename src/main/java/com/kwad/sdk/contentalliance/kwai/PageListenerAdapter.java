package com.kwad.sdk.contentalliance.kwai;

/** A page listener that hears nothing unless overridden. */
public class PageListenerAdapter implements PageListener {
    @Override
    public void onPageEnter() {
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }
}
