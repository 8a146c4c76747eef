package com.kwad.sdk.contentalliance.profile.home.kwai;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.profile.home.model.UserProfile;

/** Told when the profile page's author profile has loaded. */
public interface ProfileListener {
    void onProfileLoaded(@NonNull UserProfile userProfile);
}
