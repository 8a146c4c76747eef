package com.kwad.sdk.lib.widget.recycler.adapter.holder;

import com.kwad.sdk.core.response.model.AdTemplate;

/** What an item's presenters are bound to: the item and its position. */
public class ItemHolder {
    public AdTemplate template;
    public int position;
}
