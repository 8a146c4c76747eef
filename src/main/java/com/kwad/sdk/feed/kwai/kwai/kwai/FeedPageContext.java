package com.kwad.sdk.feed.kwai.kwai.kwai;

import android.content.Context;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

/** What a feed item's presenters are bound to: the item, its app download and the page's context. */
public class FeedPageContext {
    public AdTemplate data;
    /** Null unless the item is an app ad. */
    public DownloadHelper downloadHelper;
    public Context host;
}
