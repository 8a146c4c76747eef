package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import com.kwad.sdk.contentalliance.detail.photo.panel.PanelCallback;

/** What the bottom panel binds its buttons to: the panel's options and whom a used button tells. */
public class PanelContext {
    public BottomPanelParams params;
    public PanelCallback listener;
}
