package com.kwad.sdk.live.slide;

import java.io.Serializable;

/** Opens the content page as a live-room list, at a position, maybe from the live square. */
public class LiveSlidHomeParam implements Serializable {
    public int mSelectedPosition;
    public boolean mIsFromLiveSquare;
}
