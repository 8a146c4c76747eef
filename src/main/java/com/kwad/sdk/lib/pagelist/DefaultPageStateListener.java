package com.kwad.sdk.lib.pagelist;

/** A paged list's listener that hears nothing unless overridden. */
public class DefaultPageStateListener implements PageLifecycleListener {
    @Override
    public void onStartLoading(boolean firstPage, boolean fromCache) {
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
    }

    @Override
    public void onError(boolean firstPage, int errorCode, String errorMsg) {
    }
}
