package com.kwad.sdk.feed.detail;

import java.io.Serializable;

/** Opens the content page from a feed item, at a position. */
public class FeedSlideParam implements Serializable {
    public int mSelectedPosition;
}
