package com.kwad.sdk.contentalliance.home;

import android.os.SystemClock;

/** When the content page's current scene (its feed) began, for its items' stay reports. */
public class HomeSceneTracker {
    public final long startTime = SystemClock.elapsedRealtime();
}
