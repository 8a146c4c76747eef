package com.kwad.sdk.contentalliance.home.feed;

import com.kwad.sdk.contentalliance.related.RelatedVideoDetailParam;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.internal.api.SceneImpl;

/**
 * The related-videos feed: its pages come through the related loader
 * (home.profile.HomeFeedLoader), which it hands its template and its events.
 */
public class RelatedHomeAdapter extends FeedLoader {
    private final com.kwad.sdk.contentalliance.home.profile.HomeFeedLoader relatedLoader;

    public RelatedHomeAdapter(SceneImpl scene, RelatedVideoDetailParam param) {
        relatedLoader = new com.kwad.sdk.contentalliance.home.profile.HomeFeedLoader(scene);
        relatedLoader.setCurrentTemplate(param.mAdTemplate);
        relatedLoader.addListener(new HomeDataListener() {
            @Override
            public void onLoadStart(boolean isRefresh, boolean loadMore, int type, int page) {
                loadInternal(isRefresh, loadMore, type, page);
            }

            @Override
            public void onLoadFinish(boolean isRefresh, int page) {
                templates.clear();
                templates.addAll(relatedLoader.templates);
                notifyResult(isRefresh, page);
            }

            @Override
            public void onError(int code, String message) {
                RelatedHomeAdapter.this.onError(code, message);
            }
        });
    }

    @Override
    public void loadData(boolean refresh, boolean loadMore, int type) {
        if (relatedLoader.currentTemplate == null) {
            onError(ErrorCode.NO_MORE_DATA.errorCode, ErrorCode.NO_MORE_DATA.msg);
            return;
        }
        relatedLoader.loadData(refresh, loadMore, type);
    }

    @Override
    public void release() {
        super.release();
        relatedLoader.release();
    }
}
