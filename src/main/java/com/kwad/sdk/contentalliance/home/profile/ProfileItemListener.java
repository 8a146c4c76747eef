package com.kwad.sdk.contentalliance.home.profile;

import android.view.View;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Told which item of the author's strip is current, and when an item's view was (un)selected. */
public interface ProfileItemListener {
    void onCurrentItemChanged(int position, AdTemplate template);

    void onItemUpdated(int position, View view, boolean selected);
}
