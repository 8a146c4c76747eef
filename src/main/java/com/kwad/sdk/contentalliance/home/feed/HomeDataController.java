package com.kwad.sdk.contentalliance.home.feed;

import com.kwad.sdk.contentalliance.url.ContentSourceInfo;
import com.kwad.sdk.contentalliance.url.UrlHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

/** The content page's feed: the loader of its mode, and what the page asks of it. */
public class HomeDataController {
    private final FeedLoader loader;

    public HomeDataController(FeedLoader loader) {
        this.loader = loader;
    }

    public void addListener(HomeDataListener listener) {
        loader.addListener(listener);
    }

    public void removeListener(HomeDataListener listener) {
        loader.removeListener(listener);
    }

    public List<AdTemplate> getData() {
        return loader.templates;
    }

    /** The first page (0), or the page a pull refresh asks for (1). */
    public void load(int type) {
        loader.loadData(type != 0, false, type);
    }

    public void loadNext() {
        loader.loadData(false, true, 4);
    }

    /** Starts the feed over, as the host (2) or a swipe hint (3) asks. */
    public void refresh(int type) {
        loader.loadData(true, false, type);
    }

    /** Starts the home feed over from another source (its tag). */
    public void reload(ContentSourceInfo source) {
        if (loader instanceof HomeFeedLoader) {
            if (UrlHelper.isTypeOne(source)) {
                ((HomeFeedLoader) loader).setCursorToken(source.source);
            } else {
                ((HomeFeedLoader) loader).setExtraToken(source.source);
            }
        }
        loader.loadData(true, false, 5);
    }

    /** Moves an item: the page's auto-play puts an ad right after the item playing. */
    public void addItem(int index, AdTemplate template) {
        loader.templates.add(index, template);
    }

    public void removeItem(AdTemplate template) {
        loader.templates.remove(template);
    }

    public void release() {
        loader.release();
    }
}
