package com.kwad.sdk.contentalliance.profile.tabvideo.detail;

import java.io.Serializable;

/** Opens the content page on an author's tab of videos, at a position. */
public class ProfileVideoDetailParam implements Serializable {
    public long mAuthorId;
    public int mTabId;
    public int mSelectedPosition;
}
