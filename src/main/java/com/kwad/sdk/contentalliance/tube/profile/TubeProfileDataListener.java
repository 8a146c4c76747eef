package com.kwad.sdk.contentalliance.tube.profile;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;

/** Told the tube's profile once it loaded. */
public interface TubeProfileDataListener {
    void onProfileLoaded(@NonNull TubeProfileResultData data);
}
