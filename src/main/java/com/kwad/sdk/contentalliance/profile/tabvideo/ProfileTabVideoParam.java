package com.kwad.sdk.contentalliance.profile.tabvideo;

import com.kwad.sdk.core.scene.URLPackage;

import java.io.Serializable;

/** What a profile tab's video page is opened with: the author, the tab and where it came from. */
public class ProfileTabVideoParam implements Serializable {
    public long mAuthorId;
    public int mTabId;
    public String mTabName;
    public long mCurrentPhotoId;
    public long mEntryScene;
    public URLPackage mURLPackage;
}
