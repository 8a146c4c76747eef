package com.kwad.sdk.contentalliance.tube.episode;

import java.io.Serializable;

/** Opens the content page on a tube's episodes, at a position. */
public class TubeEpisodeDetailParam implements Serializable {
    public long mTubeId;
    public long mTotalEpisodeCount;
    public int mSelectedPosition;
}
