package com.kwad.sdk.contentalliance.tube.profile;

import com.kwad.sdk.contentalliance.tube.model.TubeInfo;

/** The tube a tube page shows (and its info, when the page was opened with it). */
public class TubeProfileParam {
    public long mTubeId;
    public TubeInfo mTubeInfo;

    public long getTubeId() {
        return mTubeId;
    }
}
