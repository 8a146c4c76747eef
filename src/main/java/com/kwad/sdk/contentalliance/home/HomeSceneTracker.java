package com.kwad.sdk.contentalliance.home;

/** The content page's current scene (its feed), as the page state holds it; nothing reads more of it. */
public class HomeSceneTracker {
}
