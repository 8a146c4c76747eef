package com.kwad.sdk.contentalliance.tube.detail;

/** Told that the tube's episode list was scrolled to its end, from the episode shown last. */
public interface TubeProgressListener {
    void onLoadMore(long currentPos);
}
