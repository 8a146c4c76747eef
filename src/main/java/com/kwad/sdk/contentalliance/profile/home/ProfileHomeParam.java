package com.kwad.sdk.contentalliance.profile.home;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.Serializable;

/** What opens an author's profile page: the item it was opened from, its photo and the entry scene. */
public class ProfileHomeParam implements Serializable {
    public AdTemplate mAdTemplate;
    public long mCurrentPhotoId;
    public long mEntryScene;
}
