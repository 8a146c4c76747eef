package com.kwad.sdk.contentalliance.refreshview;

/** The header a RefreshLayout moves while it is pulled: told how far (0 to 1 at the refresh point). */
public interface RefreshHeader {
    void onPull(float percent);
}
