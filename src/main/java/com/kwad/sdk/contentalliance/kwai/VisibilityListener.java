package com.kwad.sdk.contentalliance.kwai;

/** Told when a page comes into or goes out of view. */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
