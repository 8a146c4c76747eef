package com.kwad.horizontal.related;

import com.kwad.sdk.contentalliance.home.feed.HomeListenerAdapter;
import com.kwad.sdk.contentalliance.home.profile.HomeFeedLoader;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.lib.pagelist.PageDataSource;

import java.util.ArrayList;

/** The videos related to one, page by page, through the related feed's loader (HomeFeedLoader). */
public class RelatedDataLoader extends PageDataSource<AdResultData, AdTemplate> {
    private final HomeFeedLoader loader;
    private boolean firstPage;

    public RelatedDataLoader(AdTemplate adTemplate) {
        loader = new HomeFeedLoader(adTemplate == null ? null : adTemplate.mAdScene);
        loader.setCurrentTemplate(adTemplate);
        loader.addListener(new HomeListenerAdapter() {
            @Override
            public void onLoadFinish(boolean isRefresh, int page) {
                int from = firstPage ? 0 : Math.min(items.size(), loader.templates.size());
                notifyFinish(firstPage, new ArrayList<>(loader.templates.subList(from, loader.templates.size())),
                        loader.hasPageCursor());
            }

            @Override
            public void onError(int code, String message) {
                notifyError(firstPage, code, message);
            }
        });
    }

    /** The video the list is related to; the next refresh loads its related videos from the start. */
    public void setAdTemplate(AdTemplate adTemplate) {
        loader.setCurrentTemplate(adTemplate);
        loader.pageCursor = null;
    }

    @Override
    protected void load(boolean firstPage) {
        this.firstPage = firstPage;
        // Without a video (the page is closing) there is nothing to load.
        if (loader.scene != null) {
            loader.loadData(firstPage, !firstPage, firstPage ? 0 : 4);
        }
    }

    @Override
    public void release() {
        super.release();
        loader.release();
    }
}
