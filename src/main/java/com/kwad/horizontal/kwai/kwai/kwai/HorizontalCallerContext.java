package com.kwad.horizontal.kwai.kwai.kwai;

import android.content.Context;

import com.kwad.horizontal.detail.DetailModel;
import com.kwad.horizontal.home.base.HomeCallerContext;
import com.kwad.horizontal.kwai.kwai.detail.PlayControlListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.lib.widget.recycler.adapter.holder.ItemHolder;

/**
 * What an item of a landscape list is bound to: its video and place (ItemHolder), its page, its
 * player, and how its page asks it to play (its play control).
 */
public class HorizontalCallerContext extends ItemHolder {
    public Context context;
    public HomeCallerContext homeContext;
    /** The detail page the list belongs to, if any. */
    public DetailModel detailContext;
    public VideoPlayer videoPlayer;
    public PlayControlListener playControlListener;
}
