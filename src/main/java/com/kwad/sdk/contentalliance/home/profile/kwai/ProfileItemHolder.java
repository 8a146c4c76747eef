package com.kwad.sdk.contentalliance.home.profile.kwai;

import android.view.View;

import com.kwad.sdk.contentalliance.home.profile.HomeProfileAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.lib.widget.recycler.adapter.holder.ItemHolder;

/** An item of the author's strip, with the strip, its pager and the current item's view. */
public class ProfileItemHolder extends ItemHolder {
    public HomeProfileAdapter adapter;
    public SlidePlayViewPager viewPager;
    public View currentItemView;
}
