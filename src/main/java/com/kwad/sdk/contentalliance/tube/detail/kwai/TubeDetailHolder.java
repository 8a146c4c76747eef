package com.kwad.sdk.contentalliance.tube.detail.kwai;

import com.kwad.sdk.contentalliance.tube.TubeAdLoader;
import com.kwad.sdk.contentalliance.tube.detail.TubeProgressListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** What the tube detail panel's presenters share: the tube, its slot, its episode loader and listeners. */
public class TubeDetailHolder {
    public SceneImpl scene;
    public TubeProfileParam tubeDetailParam;
    public TubeAdLoader tubeAdLoader;
    public final Set<TubeAdLoader.Listener> tubeListeners = new CopyOnWriteArraySet<>();
    public final Set<TubeProgressListener> progressListeners = new CopyOnWriteArraySet<>();
}
