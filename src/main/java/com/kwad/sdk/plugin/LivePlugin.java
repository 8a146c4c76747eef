package com.kwad.sdk.plugin;

import android.content.Context;

import com.kwad.sdk.internal.api.SceneImpl;

/** The live SDK's plugin, which the host bundles when it has one: opens a live room for the slot. */
public interface LivePlugin {
    void openLive(Context context, SceneImpl scene);
}
