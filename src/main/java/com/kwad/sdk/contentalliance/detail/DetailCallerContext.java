package com.kwad.sdk.contentalliance.detail;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.home.HomeSlideConfig;
import com.kwad.sdk.contentalliance.home.swipe.SwipeListener;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.kwai.PageListener;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.live.mode.LiveInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a video detail page binds its presenters to: the item, the page's player, its pager and
 * the content page's settings, the listeners of the page's enter/leave and of swipes across it,
 * the entry the page was opened from, and the live state of the item's author.
 */
public class DetailCallerContext {
    public AdTemplate adTemplate;
    public int pageType;
    public KsFragment hostFragment;
    public SlidePlayViewPager viewPager;
    public HomeSlideConfig homeConfig;
    public VideoPlayer videoPlayer;
    public DownloadHelper downloadHelper;
    public final List<PageListener> pageListeners = new CopyOnWriteArrayList<>();
    public final List<SwipeListener> swipeListeners = new CopyOnWriteArrayList<>();
    public boolean fromFeedEntry;
    public boolean fromTubeEntry;
    public boolean fromHotEntry;
    public boolean fromProfileEntry;
    public boolean fromRelatedEntry;
    public boolean isLive;
    public LiveInfo liveInfo;
    public boolean hasAuthorIcon;
}
