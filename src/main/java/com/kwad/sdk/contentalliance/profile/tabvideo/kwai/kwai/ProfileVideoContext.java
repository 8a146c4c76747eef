package com.kwad.sdk.contentalliance.profile.tabvideo.kwai.kwai;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.lib.widget.recycler.adapter.holder.ItemHolder;

/** What a profile tab's video item is bound to: its video and the tab's page. */
public class ProfileVideoContext extends ItemHolder {
    public KsFragment fragment;
}
