package com.kwad.horizontal.detail.related.base;

import com.kwad.horizontal.detail.PageEventDispatcher;
import com.kwad.horizontal.home.base.HomeCallerContext;
import com.kwad.sdk.core.response.model.AdTemplate;

/** The related-videos list's page: the video they are related to and the detail page's events. */
public class RelatedPageModel extends HomeCallerContext {
    public AdTemplate adTemplate;
    public PageEventDispatcher eventDispatcher;
}
