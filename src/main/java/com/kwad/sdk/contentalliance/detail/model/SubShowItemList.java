package com.kwad.sdk.contentalliance.detail.model;

import com.kwad.sdk.api.KsContentPage;

import java.util.ArrayList;
import java.util.List;

/** The sub-page entries the host gave the page. */
public class SubShowItemList {
    public final List<KsContentPage.SubShowItem> items = new ArrayList<>();

    public void setItems(List<KsContentPage.SubShowItem> subShowItems) {
        items.clear();
        if (subShowItems != null) {
            items.addAll(subShowItems);
        }
    }
}
