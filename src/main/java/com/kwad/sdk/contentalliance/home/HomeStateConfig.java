package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.contentalliance.detail.model.SubShowItemList;
import com.kwad.sdk.contentalliance.home.feed.HomeDataController;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.refreshview.ShootRefreshLayout;
import com.kwad.sdk.core.response.model.HotspotInfo;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.List;

/** What the content page's presenters are bound to: its parts, its feed and its settings. */
public class HomeStateConfig {
    public ContentHomeFragment fragment;
    public SlidePlayViewPager slidePlayViewPager;
    /** The pull-to-refresh header the pager hands its pulls to (set when the pager starts). */
    public ShootRefreshLayout refreshLayout;
    public SubShowItemList subShowItemList;
    public SceneImpl scene;
    public boolean autoPlay;
    public boolean showGuide;
    public int topOffset;
    public PageLeaveHandler pageLeaveHandler;
    public HomeSceneTracker sceneTracker;
    public HomeDataController dataController;
    /** Whether the feed is the home feed (not a profile, tube, related or live list). */
    public boolean homeFeed;
    public int selectedPosition;
    public boolean isHotspot;
    public List<HotspotInfo> hotspotTrends;
    public HotspotInfo entryHotspotInfo;
    public HomeSlideConfig slideConfig;

    public void release() {
        if (dataController != null) {
            dataController.release();
        }
        if (slideConfig != null) {
            slideConfig.release();
        }
    }
}
