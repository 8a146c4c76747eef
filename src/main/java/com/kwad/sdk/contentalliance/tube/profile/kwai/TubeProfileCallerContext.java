package com.kwad.sdk.contentalliance.tube.profile.kwai;

import com.kwad.sdk.contentalliance.tube.profile.TubeProfileDataListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** What the tube profile page's presenters share: its slot, its tube, and who hears the profile. */
public class TubeProfileCallerContext {
    public SceneImpl scene;
    public TubeProfileParam param;
    public final Set<TubeProfileDataListener> profileListeners = new CopyOnWriteArraySet<>();
}
