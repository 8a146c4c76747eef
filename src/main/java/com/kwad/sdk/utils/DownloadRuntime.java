package com.kwad.sdk.utils;

import com.kuaishou.live.audience.listener.KSLiveStateListener;

/**
 * The live player's side of a live room: who hears its state.
 */
public class DownloadRuntime {
    public KSLiveStateListener listener;

    public void setListener(KSLiveStateListener listener) {
        this.listener = listener;
    }
}
