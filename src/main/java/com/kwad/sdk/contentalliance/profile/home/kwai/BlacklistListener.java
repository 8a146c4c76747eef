package com.kwad.sdk.contentalliance.profile.home.kwai;

/** Told when whether the profile's author is blacklisted may have changed. */
public interface BlacklistListener {
    void onBlacklistChanged();
}
