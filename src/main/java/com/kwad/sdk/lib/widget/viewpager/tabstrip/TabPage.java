package com.kwad.sdk.lib.widget.viewpager.tabstrip;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** A page of a tabbed pager: its tab, the fragment it shows and the fragment's arguments. */
public class TabPage {
    public final PagerSlidingTabStrip.Tab tab;
    public final Class<? extends Fragment> fragmentClass;
    public final Bundle args;

    public TabPage(PagerSlidingTabStrip.Tab tab, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.tab = tab;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
