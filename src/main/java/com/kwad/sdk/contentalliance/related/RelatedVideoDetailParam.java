package com.kwad.sdk.contentalliance.related;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.Serializable;

/** Opens the content page on the videos related to one, at a position. */
public class RelatedVideoDetailParam implements Serializable {
    public transient AdTemplate mAdTemplate;
    public int mSelectedPosition;
}
