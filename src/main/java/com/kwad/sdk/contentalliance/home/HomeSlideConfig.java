package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.contentalliance.detail.wallpaper.WallpaperParam;
import com.kwad.sdk.contentalliance.home.feed.HomeDataController;
import com.kwad.sdk.contentalliance.home.swipe.SwipeTouchDetector;
import com.kwad.sdk.contentalliance.kwai.VisibilityListener;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.slide.LiveSlidHomeParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the slide-play page hands its items: the host's listeners, the page's visibility and touch
 * trackers, its feed and settings, and whether a banner may show or shows.
 */
public class HomeSlideConfig {
    public ContentHomeFragment fragment;
    public FragmentVisibilityPresenter visibilityTracker;
    public KsContentPage.PageListener pageListener;
    public final List<KsContentPage.VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    public KsContentPage.KsShareListener shareListener;
    public KsContentPage.KsEcBtnClickListener ecBtnClickListener;
    public KsContentPage.KsVideoBtnClickListener videoBtnClickListener;
    public LiveSlidHomeParam liveSlideParam;
    public WallpaperParam wallpaperParam;
    public SwipeTouchDetector touchDetector;
    public HomeDataController dataController;
    public boolean autoPlay;
    public boolean hasPlayerEntry;
    public boolean swipeEnabled;
    public SceneImpl scene;
    public int topOffset;
    public HomeSceneTracker sceneTracker;
    /** Told when the page comes into or goes out of view (set by the interstitial's presenter). */
    public VisibilityListener visibilityListener;
    public boolean bannerAllowed = true;
    public boolean bannerShowing;
    /** How many of the feed's items were shown (counted by the detail pages' play presenter). */
    public int shownCount;
    /** The detail pages' aggregate entrance: turned off for the page, and whether one shows now. */
    public boolean aggregateEntranceDisabled;
    public boolean aggregateEntranceShowing;

    public void addVideoListener(KsContentPage.VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(KsContentPage.VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void release() {
        videoListeners.clear();
        if (visibilityTracker != null) {
            visibilityTracker.release();
        }
    }
}
