package com.kwad.sdk.contentalliance.hotspot;

import com.kwad.sdk.contentalliance.home.feed.FeedLoader;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.model.HotspotInfo;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.List;

/**
 * The hotspot list's feed: the trends it was opened with. Their videos come from the hotspot
 * pages, which the tree does not hold, so a load finds no page beyond the list it holds.
 */
public class HotspotAdapter extends FeedLoader {
    public final SceneImpl scene;
    public final List<HotspotInfo> trends;
    public final HotspotInfo entryHotspotInfo;

    public HotspotAdapter(SceneImpl scene, List<HotspotInfo> trends, HotspotInfo entryHotspotInfo) {
        this.scene = scene;
        this.trends = trends;
        this.entryHotspotInfo = entryHotspotInfo;
    }

    @Override
    public void loadData(boolean refresh, boolean loadMore, int type) {
        handler.post(() -> onError(ErrorCode.NO_MORE_DATA.errorCode, ErrorCode.NO_MORE_DATA.msg));
    }
}
