package com.kwad.sdk.lib.pagelist;

/** Told how a paged list loads: a page starts loading, has loaded, or failed (firstPage: the list's first). */
public interface PageLifecycleListener {
    void onStartLoading(boolean firstPage, boolean fromCache);

    void onFinishLoading(boolean firstPage, boolean fromCache);

    void onError(boolean firstPage, int errorCode, String errorMsg);
}
