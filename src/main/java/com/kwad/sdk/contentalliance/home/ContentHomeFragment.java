/*
 * Runs one vertically sliding video page. In onCreate, initScene reads a KsScene and at most one
 * mode-specific parameter object from the arguments Bundle, then picks a page scene number and the
 * flags autoPlay, showGuide, hasPlayerEntry and swipeEnabled. In onViewCreated, buildHomeState
 * packs those choices, the views and a data controller into a HomeStateConfig, and buildPresenter
 * assembles child presenters for that page scene. The presenter is then created on the root view
 * and bound to the state. Listeners reach a new instance through static weak references copied in
 * the constructor, and every Bundle key and log text comes from decryptString slices of
 * encodedValues.
 */
package com.kwad.sdk.contentalliance.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.coupon.CouponPresenter;
import com.kwad.sdk.contentalliance.detail.model.SubShowItemList;
import com.kwad.sdk.contentalliance.detail.wallpaper.WallpaperParam;
import com.kwad.sdk.contentalliance.home.autoplay.ActionReportPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.AutoPlayPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.DetailEntryPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.ExitPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.FeedAdPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.HomeBannerPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.HomeBottomBannerPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.HomeInterstitialPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.HomeRefreshPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.LiveSquarePresenter;
import com.kwad.sdk.contentalliance.home.autoplay.LoadMorePresenter;
import com.kwad.sdk.contentalliance.home.autoplay.NetworkRefreshPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.PageStatePresenter;
import com.kwad.sdk.contentalliance.home.autoplay.PlayerPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.ProfileEntryPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.ProfileVideoPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.RelatedPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.ShareGuidePresenter;
import com.kwad.sdk.contentalliance.home.autoplay.SlidePlayReportPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.SwipeHintPresenter;
import com.kwad.sdk.contentalliance.home.feed.HomeDataController;
import com.kwad.sdk.contentalliance.home.feed.HomeDataListener;
import com.kwad.sdk.contentalliance.home.feed.HomeFeedLoader;
import com.kwad.sdk.contentalliance.home.feed.ProfileFeedLoader;
import com.kwad.sdk.contentalliance.home.feed.RelatedHomeAdapter;
import com.kwad.sdk.contentalliance.home.swipe.SwipeLayout;
import com.kwad.sdk.contentalliance.home.swipe.SwipeTouchDetector;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.hotspot.HotspotAdapter;
import com.kwad.sdk.contentalliance.hotspot.HotspotListParam;
import com.kwad.sdk.contentalliance.profile.tabvideo.detail.ProfileVideoDetailParam;
import com.kwad.sdk.contentalliance.refreshview.ShootRefreshLayout;
import com.kwad.sdk.contentalliance.related.RelatedVideoDetailParam;
import com.kwad.sdk.contentalliance.tube.TubeEpisodePresenter;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.contentalliance.tube.kwai.TubeKwaiPresenter;
import com.kwad.sdk.contentalliance.url.ContentSourceInfo;
import com.kwad.sdk.contentalliance.url.UrlHelper;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.webcard.DownloadTaskManager;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.ReportAction;
import com.calralin.download.network.NetworkUtils;
import com.kwad.sdk.core.report.ReportDispatcher;
import com.kwad.sdk.core.scene.SceneManager;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.core.video.kwai.kwai.VideoPlayerManager;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.entry.EntryManager;
import com.kwad.sdk.entry.model.EntryInfo;
import com.kwad.sdk.feed.detail.FeedSlideParam;
import com.kwad.sdk.fragment.BaseContentFragment;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.slide.LiveSlidHomeParam;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.StringUtils2;
import com.youxiao.ssp.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class ContentHomeFragment extends BaseContentFragment {
    /**
     * Static holders filled by the static setters below and read only by the constructor, so they
     * reach instances built after they are set. Being weak references, they do not keep a listener
     * reachable by themselves; once the referent is collected, get() returns null and the
     * constructor skips it.
     */
    public static WeakReference<KsContentPage.VideoListener> videoListenerRef;
    public static WeakReference<KsContentPage.PageListener> pageListenerRef;
    public static WeakReference<KsContentPage.KsShareListener> shareListenerRef;
    public static WeakReference<KsContentPage.KsEcBtnClickListener> ecBtnClickListenerRef;
    public static WeakReference<KsContentPage.KsVideoBtnClickListener> videoBtnClickListenerRef;

    /**
     * Final and created with the fragment, so it exists before any view work; handlePageLeaveClick
     * installs its click listener and onDestroy releases it.
     */
    public final PageLeaveHandler pageLeaveHandler = new PageLeaveHandler();
    public String primaryTag;
    public String secondaryTag;
    /**
     * Starts as a decoded default and is overwritten by initScene's default branch or by
     * reloadWithTag; buildPresenter compares it with two decoded constants to choose presenters
     * for page scene 1.
     */
    public String sceneType = decryptString(0,7,3376);
    /**
     * Set by checkBackPressed when the parent did not consume a back press; the next onBackPressed
     * clears it and returns false without asking the parent again.
     */
    public boolean backPressPending;

    /**
     * Assigned only in buildHomeState, so it stays null until onViewCreated has run with a valid
     * scene; reloadWithTag and requestRefresh return early while it is null.
     */
    public HomeDataController homeDataController;
    public HomeDataListener homeDataListener;
    public SubShowItemList subShowItemList = new SubShowItemList();
    public KsContentPage.PageListener pageListener;
    public KsContentPage.VideoListener videoListener;
    public KsContentPage.KsShareListener shareListener;
    public KsContentPage.KsEcBtnClickListener ecBtnClickListener;
    public KsContentPage.KsVideoBtnClickListener videoBtnClickListener;
    /**
     * Created at the end of onViewCreated and released in onDestroyView, like homeState and
     * presenter below.
     */
    public HomeLifecycleHelper lifecycleHelper;
    public HomeStateConfig homeState;
    public Presenter presenter;

    public SceneImpl scene;
    public View rootView;
    /**
     * The flags up to swipeEnabled are set by initScene and copied by value into HomeStateConfig
     * and HomeSlideConfig in buildHomeState, so later changes to these fields do not reach configs
     * already built.
     */
    public boolean autoPlay = false;
    public boolean interceptSwipe = false;
    public boolean hasPlayerEntry = false;
    public boolean showGuide = false;
    /**
     * Read from the arguments (0 when the key is missing); onCreateView adds it to the status bar
     * height for the refresh view's top margin, and both configs receive a copy.
     */
    public int topOffset;
    public boolean swipeEnabled = true;

    /**
     * The three views are looked up once in onCreateView and kept with rootView; buildHomeState
     * and onDestroyView use swipeLayout without a null check.
     */
    public SwipeLayout swipeLayout;
    public SlidePlayViewPager slidePlayViewPager;
    public ShootRefreshLayout refreshView;
    /**
     * Created and registered in buildHomeState; the lifecycle and visibility callbacks check it
     * for null because they can run before the view exists.
     */
    public FragmentVisibilityPresenter playVisibilityTracker;

    /**
     * At most one of these parameter objects selects the page mode; each stays null unless its
     * parse method finds an object of the right type.
     */
    public HotspotListParam hotspotListParam;
    public ProfileVideoDetailParam profileVideoParam;
    public LiveSlidHomeParam liveSlideParam;
    public TubeEpisodeDetailParam tubeEpisodeParam;
    @Nullable
    public RelatedVideoDetailParam relatedVideoParam;
    public FeedSlideParam feedSlideParam;
    public WallpaperParam wallpaperParam;

    /**
     * Copies each still-reachable listener from the static weak references into the instance
     * fields; a null reference or a collected referent leaves that field null.
     */
    public ContentHomeFragment() {
        if (videoListenerRef != null && videoListenerRef.get() != null) {
            setVideoListener(videoListenerRef.get());
        }
        if (pageListenerRef != null && pageListenerRef.get() != null) {
            setPageListener(pageListenerRef.get());
        }
        if (shareListenerRef != null && shareListenerRef.get() != null) {
            setShareListener(shareListenerRef.get());
        }
        if (ecBtnClickListenerRef != null && ecBtnClickListenerRef.get() != null) {
            setEcBtnClickListener(ecBtnClickListenerRef.get());
        }
        if (videoBtnClickListenerRef != null && videoBtnClickListenerRef.get() != null) {
            setVideoBtnClickListener(videoBtnClickListenerRef.get());
        }
    }

    /**
     * Puts the scene into a fresh arguments Bundle under a decoded key; the fragment does nothing
     * with it until onCreate calls initScene.
     */
    public static ContentHomeFragment newInstance(KsScene scene) {
        ContentHomeFragment contentAllianceEntryHomeFragment = new ContentHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(decryptString(7,18,8551), scene);
        contentAllianceEntryHomeFragment.setArguments(bundle);
        return contentAllianceEntryHomeFragment;
    }

    /**
     * Each static setter replaces the previous weak reference; only instances constructed
     * afterwards see the new listener, and reloadWithTag also calls these setters with the current
     * instance's listeners.
     */
    public static void setEcBtnClickListenerRef(KsContentPage.KsEcBtnClickListener ecBtnClickListener) {
        ecBtnClickListenerRef = new WeakReference<>(ecBtnClickListener);
    }

    public static void setPageListenerRef(KsContentPage.PageListener pageListener) {
        pageListenerRef = new WeakReference<>(pageListener);
    }

    public static void setShareListenerRef(KsContentPage.KsShareListener shareListener) {
        shareListenerRef = new WeakReference<>(shareListener);
    }

    public static void setVideoBtnClickListenerRef(KsContentPage.KsVideoBtnClickListener videoBtnClickListener) {
        videoBtnClickListenerRef = new WeakReference<>(videoBtnClickListener);
    }

    public static void setVideoListenerRef(KsContentPage.VideoListener videoListener) {
        videoListenerRef = new WeakReference<>(videoListener);
    }

    /**
     * Each parse method reads one Serializable under its own decoded key; the instanceof test
     * turns a missing key (null) or an object of another type into a no-op, so the field keeps its
     * null value.
     */
    private void parseHotspotParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decryptString(43, 59, 2529));
        if (serializable instanceof HotspotListParam) {
            hotspotListParam = (HotspotListParam) serializable;
        }
    }

    /**
     * Only this mode also turns swipeEnabled off in initScene and adds the author id to the URL
     * package.
     */
    private void parseProfileVideoParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decryptString(59, 89, 9722));
        if (serializable instanceof ProfileVideoDetailParam) {
            profileVideoParam = (ProfileVideoDetailParam) serializable;
        }
    }

    private void parseLiveSlideParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decryptString(18, 43, 7744));
        if (serializable instanceof LiveSlidHomeParam) {
            liveSlideParam = (LiveSlidHomeParam) serializable;
        }
    }

    private void parseTubeEpisodeParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decryptString(89, 118, 6935));
        if (serializable instanceof TubeEpisodeDetailParam) {
            tubeEpisodeParam = (TubeEpisodeDetailParam) serializable;
        }
    }

    /**
     * The target field is marked nullable; it is non-null only when the Bundle holds a
     * RelatedVideoDetailParam under this key.
     */
    private void parseRelatedVideoParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decryptString(118, 148, 1064));
        if (serializable instanceof RelatedVideoDetailParam) {
            relatedVideoParam = (RelatedVideoDetailParam) serializable;
        }
    }

    private void parseFeedSlideParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decryptString(148, 168, 8608));
        if (serializable instanceof FeedSlideParam) {
            feedSlideParam = (FeedSlideParam) serializable;
        }
    }

    private void parseWallpaperParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decryptString(168, 188, 7021));
        if (serializable instanceof WallpaperParam) {
            wallpaperParam = (WallpaperParam) serializable;
        }
    }

    /**
     * Returns false when there are no arguments or no KsScene under the scene key; onCreate then
     * closes the page and scene stays null, so onViewCreated builds nothing. Missing strings read
     * as null, a missing boolean as false and a missing int as 0.
     */
    private boolean initScene() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        Serializable serializable = bundle.getSerializable(decryptString(188,199,3736));
        if (!(serializable instanceof KsScene)) {
            return false;
        }
        primaryTag = bundle.getString(decryptString(199,211,990));
        secondaryTag = bundle.getString(decryptString(211,231,9193));
        interceptSwipe = bundle.getBoolean(decryptString(231,250,6645));
        topOffset = bundle.getInt(decryptString(250,275,6023));

        final KsScene ksScene = (KsScene) serializable;
        // The scene is assigned only after the type check, so a false return always leaves it
        // null.
        scene = new SceneImpl(ksScene);

        // All seven parse methods run even when several objects are present; the if-chain below
        // then gives priority in this order: hotspot, profile, live, tube, related, wallpaper,
        // feed slide, default.
        parseHotspotParam(bundle);
        parseProfileVideoParam(bundle);
        parseLiveSlideParam(bundle);
        parseTubeEpisodeParam(bundle);
        parseRelatedVideoParam(bundle);
        parseFeedSlideParam(bundle);
        parseWallpaperParam(bundle);

        // Each branch builds a URLPackage keyed by this instance's hash code with a page number
        // (14, 4, 9, 5, 10, 16, 12 or 1); buildPresenter branches on scene.getPageScene() with the
        // same numbers.
        if (HotspotListParam.isValid(hotspotListParam)) {
            // set url package
            URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 14);
            scene.setUrlPackage(urlPackage);
            autoPlay = false;
            hasPlayerEntry = false;

        } else if (profileVideoParam != null) {
            // set url package
            URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 4);
            // The profile branch is the only one that disables swiping, and it attaches the author
            // id from the parameter as a URL package parameter.
            final long authorId = profileVideoParam.mAuthorId;
            urlPackage.putParams(decryptString(275,283,2073), authorId);
            scene.setUrlPackage(urlPackage);
            autoPlay = false;
            hasPlayerEntry = false;
            showGuide = false;
            swipeEnabled = false;

        } else if (liveSlideParam  != null) {
            // set url package
            URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 9);
            scene.setUrlPackage(urlPackage);
            autoPlay = false;
            hasPlayerEntry = false;

        } else if (tubeEpisodeParam != null) {
            // set url package
            URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 5);
            final long tubeId = tubeEpisodeParam.mTubeId;
            // The tube episode id is attached as a URL package parameter, the same way the author
            // id is in the profile branch.
            urlPackage.putParams(decryptString(283,289,6056), tubeId);
            scene.setUrlPackage(urlPackage);
            autoPlay = false;
            hasPlayerEntry = false;

        } else if (relatedVideoParam != null) {
            // set url package
            URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 10);
            scene.setUrlPackage(urlPackage);
            autoPlay = false;
            hasPlayerEntry = false;

        } else if (wallpaperParam != null) {
            // set url package
            URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 16);
            scene.setUrlPackage(urlPackage);
            autoPlay = false;
            hasPlayerEntry = false;

        } else if (feedSlideParam != null) {
            // set url package
            URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 12);
            scene.setUrlPackage(urlPackage);
            // Auto play and player entry follow the config here; showGuide is still forced to
            // false at the end because this branch does not return early.
            autoPlay = ConfigManager2.isAutoPlay();
            hasPlayerEntry = ConfigManager2.isPlayerEntryEnabled() || ConfigManager2.isSecondPlayerEntryEnabled();

        } else {
            // set url package
            URLPackage urlPackage = new URLPackage(String.valueOf(hashCode()), 1);
            scene.setUrlPackage(urlPackage);
            // The player entry is enabled if either of the two config switches is on, for example
            // the first off and the second on gives true.
            hasPlayerEntry = ConfigManager2.isPlayerEntryEnabled() || ConfigManager2.isSecondPlayerEntryEnabled();

            // set scene type
            final EntryInfo entryInfo = EntryManager.getEntryInfo();
            if (entryInfo != null) {
                sceneType = decryptString(289,294,1961);
                SceneManager.getInstance().bindEntryScene(sceneType, entryInfo.data.entryId, scene);
                autoPlay = ConfigManager2.isAutoPlay();
                showGuide = ConfigManager2.isShowGuideEnabled();
                return true;
            }
            // Example: with entry info null, primaryTag "" and secondaryTag "x", this test fails
            // because the string is empty, and the next block binds the scene with showGuide
            // false.
            if (!StringUtils2.isNullOrEmpty(primaryTag)) {
                sceneType = decryptString(294,298,9248);
                SceneManager.getInstance().bindScene(sceneType, scene);
                autoPlay = ConfigManager2.isAutoPlay();
                showGuide = ConfigManager2.isShowGuideEnabled();
                return true;
            }
            if (!StringUtils2.isNullOrEmpty(secondaryTag)) {
                sceneType = decryptString(298,311,7638);
                SceneManager.getInstance().bindScene(sceneType, scene);
                autoPlay = ConfigManager2.isAutoPlay();
                showGuide = false;
                return true;
            }
            // Reached only when there is no entry info and both tags are null or empty; sceneType
            // keeps its default value.
            autoPlay = false;
        }
        // Every branch except the three early returns ends here, so showGuide can stay true only
        // in the entry-info and primaryTag cases.
        showGuide = false;
        return true;
    }

    /**
     * A source type of -1 counts as not wallpaper even when the parameter exists; buildPresenter
     * uses this test to leave out the coupon, interstitial and banner presenters.
     */
    private boolean isWallpaperMode() {
        return wallpaperParam != null && wallpaperParam.mWallpaperSourceType != -1;
    }

    /**
     * The listener is attached only inside buildHomeState, so a listener set after onViewCreated
     * is stored but never added to the data controller.
     */
    public void setHomeDataListener(HomeDataListener listener) {
        this.homeDataListener = listener;
    }

    /**
     * Switches the home feed to the given secondary tab tag and reloads it.
     *
     * @param secondaryTag the secondary tab tag
     */
    public void reloadWithTag(@NonNull String secondaryTag) {
        // Acts only after onViewCreated has built the controller and only while the pager reports
        // source type 0.
        if (homeDataController == null
                || slidePlayViewPager == null
                || slidePlayViewPager.getSourceType() != 0) {
            return;
        }
        // A running refresh spinner is stopped before the empty-tag check, so even an empty tag
        // cancels it.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        if (StringUtils2.isNullOrEmpty(secondaryTag)) {
            return;
        }

        // The field is replaced before the tag is classified, so a tag of neither known type is
        // still stored even though nothing reloads.
        this.secondaryTag = secondaryTag;
        Logger2.debug(decryptString(334,346,8405), decryptString(311,334,6927) + secondaryTag);
        ContentSourceInfo contentSourceInfo = new ContentSourceInfo(secondaryTag);
        if (UrlHelper.isTypeOne(contentSourceInfo)) {
            sceneType = decryptString(346,350,1504);
            showGuide = ConfigManager2.isShowGuideEnabled();
        } else if (UrlHelper.isTypeTwo(contentSourceInfo)) {
            sceneType = decryptString(350,363,6541);
            showGuide = false;
        } else {
            return;
        }
        // Re-publishes this instance's listeners through the static weak references so instances
        // created later start with them. The share listener is included, but the button click
        // listeners are not.
        setVideoListenerRef(videoListener);
        setPageListenerRef(pageListener);
        setShareListenerRef(shareListener);
        // The scene is switched and autoPlay re-read from the config before reload, so the reload
        // sees the new scene type.
        SceneManager.getInstance().switchScene(sceneType, scene);
        autoPlay = ConfigManager2.isAutoPlay();
        homeDataController.reload(contentSourceInfo);
    }

    public void setSubShowItems(List<KsContentPage.SubShowItem> subShowItems) {
        subShowItemList.setItems(subShowItems);
    }

    /**
     * The listener is installed before the handler is asked, so handlePageLeave consults the
     * listener just passed in; the result is logged and returned.
     */
    public final boolean handlePageLeaveClick(KsContentPage.KsPageLeaveClickListener listener) {
        pageLeaveHandler.setPageLeaveClickListener(listener);
        boolean handled = pageLeaveHandler.handlePageLeave();
        Logger2.info(decryptString(384,396,6157), decryptString(363,384,6758) + handled);
        return handled;
    }

    /**
     * Uses the same guards as reloadWithTag, then refreshes only when the config allows it and no
     * refresh is already running; each rejected case is only logged.
     */
    public void requestRefresh() {
        if (homeDataController == null
                || slidePlayViewPager == null
                || slidePlayViewPager.getSourceType() != 0) {
            return;
        }
        if (ConfigManager2.isRefreshEnabled()) {
            if (!refreshView.isRefreshing()) {
                homeDataController.refresh(2);
            } else {
                Logger2.debug(decryptString(396,408,3904), decryptString(408,459,5179));
            }
        } else {
            Logger2.info(decryptString(396,408,3904), decryptString(459,482,944));
        }
    }

    public void setEcBtnClickListener(KsContentPage.KsEcBtnClickListener ecBtnClickListener) {
        this.ecBtnClickListener = ecBtnClickListener;
    }

    public void setShareListener(KsContentPage.KsShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setVideoBtnClickListener(KsContentPage.KsVideoBtnClickListener videoBtnClickListener) {
        this.videoBtnClickListener = videoBtnClickListener;
    }

    public void setPageListener(KsContentPage.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setVideoListener(KsContentPage.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public boolean onBackPressed() {
        if (backPressPending) {
            backPressPending = false;
            return false;
        }

        boolean result = super.onBackPressed();
        Logger2.info(decryptString(496,508,237), decryptString(482,496,5269) + result);
        return result;
    }

    public SlidePlayViewPager getSlidePlayViewPager() {
        return slidePlayViewPager;
    }

    public SceneImpl getScene() {
        return scene;
    }

    /**
     * Needs rootView and swipeLayout from onCreateView and the scene from initScene, so it runs
     * only from onViewCreated. Besides returning the config, it sets homeDataController, installs
     * a new touch detector on swipeLayout and registers a new visibility tracker.
     */
    public HomeStateConfig buildHomeState() {
        HomeStateConfig homeStateConfig = new HomeStateConfig();
        homeStateConfig.fragment = this;
        homeStateConfig.slidePlayViewPager = slidePlayViewPager;
        homeStateConfig.subShowItemList = subShowItemList;
        homeStateConfig.scene = scene;
        homeStateConfig.autoPlay = autoPlay;
        homeStateConfig.showGuide = showGuide;
        homeStateConfig.topOffset = topOffset;
        homeStateConfig.pageLeaveHandler = pageLeaveHandler;
        homeStateConfig.sceneTracker = new HomeSceneTracker();

        // The data source checks run in this order: profile, live, hotspot, tube, related, feed
        // slide, default. Each branch pairs its loader with the parameter's selected position, and
        // only feed slide and default mark the feed as the home feed.
        if (profileVideoParam != null) {
            homeStateConfig.dataController = new HomeDataController(new ProfileFeedLoader(scene, profileVideoParam));
            homeStateConfig.homeFeed = false;
            homeStateConfig.selectedPosition = profileVideoParam.mSelectedPosition;
        } else if (liveSlideParam != null) {
            // Live slide uses the same plain HomeFeedLoader as feed slide but marks the feed as
            // not home and starts at the live parameter's position.
            homeStateConfig.dataController = new HomeDataController(new HomeFeedLoader(scene));
            homeStateConfig.homeFeed = false;
            homeStateConfig.selectedPosition = liveSlideParam.mSelectedPosition;
        } else if (HotspotListParam.isValid(hotspotListParam)) {
            // The hotspot trends and entry info are given to the adapter and also stored on the
            // config, so presenters can read them without going through the controller.
            HotspotAdapter hotspotAdapter = new HotspotAdapter(scene, hotspotListParam.mHotspotListData.trends, hotspotListParam.mEntryHotspotInfo);
            homeStateConfig.dataController = new HomeDataController(hotspotAdapter);
            homeStateConfig.homeFeed = false;
            homeStateConfig.selectedPosition = 0;
            homeStateConfig.hotspotTrends = hotspotListParam.mHotspotListData.trends;
            homeStateConfig.entryHotspotInfo = hotspotListParam.mEntryHotspotInfo;
            homeStateConfig.isHotspot = true;
        } else if (tubeEpisodeParam != null) {
            homeStateConfig.dataController = new HomeDataController(new TubeEpisodePresenter(scene, tubeEpisodeParam));
            homeStateConfig.homeFeed = false;
            homeStateConfig.selectedPosition = tubeEpisodeParam.mSelectedPosition;
        } else if (relatedVideoParam != null) {
            homeStateConfig.dataController = new HomeDataController(new RelatedHomeAdapter(scene, relatedVideoParam));
            homeStateConfig.homeFeed = false;
            homeStateConfig.selectedPosition = relatedVideoParam.mSelectedPosition;
        } else if (feedSlideParam != null) {
            homeStateConfig.dataController = new HomeDataController(new HomeFeedLoader(scene));
            homeStateConfig.homeFeed = true;
            homeStateConfig.selectedPosition = feedSlideParam.mSelectedPosition;
        } else {
            // The default loader carries both tags and the interceptSwipe flag; the start position
            // comes from entry info when present, otherwise 0.
            HomeFeedLoader homeFeedLoader = new HomeFeedLoader(scene);
            homeFeedLoader.setCursorToken(primaryTag);
            homeFeedLoader.setExtraToken(secondaryTag);
            homeFeedLoader.setSourceType(interceptSwipe);
            homeStateConfig.dataController = new HomeDataController(homeFeedLoader);
            homeStateConfig.homeFeed = true;
            final EntryInfo entryInfo = EntryManager.getEntryInfo();
            if (entryInfo == null) {
                homeStateConfig.selectedPosition = 0;
            } else {
                homeStateConfig.selectedPosition = entryInfo.selectedPosition;
            }
        }

        // Kept on the fragment so reloadWithTag and requestRefresh can reach the same controller
        // the presenters use.
        homeDataController = homeStateConfig.dataController;

        // One detector instance is shared by the swipe layout and the slide config, and it is
        // given the autoPlay value current at build time.
        SwipeTouchDetector touchDetector = new SwipeTouchDetector(rootView.getContext());
        touchDetector.setAutoPlay(autoPlay);
        swipeLayout.setTouchDetector(touchDetector);

        // The tracker is built on the root view and registered right away; the lifecycle callbacks
        // then forward to it.
        playVisibilityTracker = new FragmentVisibilityPresenter(this, rootView, 70);
        playVisibilityTracker.register();

        HomeSlideConfig homeSlideConfig = new HomeSlideConfig();
        homeSlideConfig.fragment = this;
        homeSlideConfig.visibilityTracker = playVisibilityTracker;
        homeSlideConfig.pageListener = pageListener;
        // The video listener is added only when present, while the other listeners are copied as
        // they are and may be null.
        if (videoListener != null) {
            homeSlideConfig.addVideoListener(videoListener);
        }
        homeSlideConfig.shareListener = shareListener;
        homeSlideConfig.ecBtnClickListener = ecBtnClickListener;
        homeSlideConfig.videoBtnClickListener = videoBtnClickListener;
        homeSlideConfig.liveSlideParam = liveSlideParam;
        homeSlideConfig.wallpaperParam = wallpaperParam;
        homeSlideConfig.touchDetector = touchDetector;
        homeSlideConfig.dataController = homeStateConfig.dataController;
        homeSlideConfig.autoPlay = autoPlay;
        homeSlideConfig.hasPlayerEntry = hasPlayerEntry;
        homeSlideConfig.swipeEnabled = swipeEnabled;
        homeSlideConfig.scene = scene;
        homeSlideConfig.topOffset = topOffset;
        homeSlideConfig.sceneTracker = homeStateConfig.sceneTracker;
        homeStateConfig.slideConfig = homeSlideConfig;

        // The data listener is attached only if setHomeDataListener was called before this point.
        if (homeDataListener != null) {
            homeStateConfig.dataController.addListener(homeDataListener);
        }

        return homeStateConfig;
    }

    /**
     * Child presenters are added in call order. The mode-specific ones come first, chosen by page
     * scene number and config switches, followed by a common tail that always ends with
     * ExitPresenter, HomeRefreshPresenter and PlayerPresenter.
     */
    public Presenter buildPresenter() {
        Presenter presenter = new Presenter();
        final int pageScene = scene.getPageScene();
        // Page scene 14 is the hotspot mode set in initScene.
        if (14 == pageScene) {
            presenter.addPresenter(new DetailEntryPresenter());
            presenter.addPresenter(new ShareGuidePresenter());
            presenter.addPresenter(new ProfileEntryPresenter());
            presenter.addPresenter(new PageStatePresenter());
        } else if (4 == pageScene) {
            presenter.addPresenter(new ProfileVideoPresenter());
            presenter.addPresenter(new PageStatePresenter());
        } else if (5 == pageScene) {
            presenter.addPresenter(new TubeKwaiPresenter());
            presenter.addPresenter(new PageStatePresenter());
        } else if (9 == pageScene) {
            presenter.addPresenter(new LiveSquarePresenter());
            // Page 9 is set only when liveSlideParam is non-null, so it can be read here without a
            // check; PageStatePresenter is added only for pages opened from the live square.
            if (liveSlideParam.mIsFromLiveSquare) {
                presenter.addPresenter(new PageStatePresenter());
            }
            presenter.addPresenter(new HomeInterstitialPresenter());
        } else if (10 == pageScene) {
            presenter.addPresenter(new RelatedPresenter());
            presenter.addPresenter(new PageStatePresenter());
        } else if (12 == pageScene) {
            presenter.addPresenter(new SwipeHintPresenter());
            presenter.addPresenter(new PageStatePresenter());
            if (ConfigManager2.isAutoPlayEnabled(scene.posId)) {
                presenter.addPresenter(new AutoPlayPresenter());
            }
            if (ConfigManager2.isFeedAdEnabled()) {
                presenter.addPresenter(new FeedAdPresenter());
            }
        } else if (16 == pageScene) {
            presenter.addPresenter(new SwipeHintPresenter());
            presenter.addPresenter(new PageStatePresenter());
            if (ConfigManager2.isAutoPlayEnabled(scene.posId)) {
                presenter.addPresenter(new AutoPlayPresenter());
            }
        } else {
            // Only page scene 1 reaches here, and sceneType is never null, so equals is safe to
            // call on either side. The first match adds a swipe hint when the guide is on and feed
            // ads are off; the second also adds load-more and an optional report presenter.
            if (decryptString(508, 512, 6877).equals(sceneType)) {
                if (showGuide && !ConfigManager2.isFeedAdEnabled()) {
                    presenter.addPresenter(new SwipeHintPresenter());
                }
            } else if (decryptString(512, 517, 6354).equals(sceneType)) {
                if (ConfigManager2.ConfigItems.boolConfig.getValue().booleanValue()) {
                    presenter.addPresenter(new SlidePlayReportPresenter());
                }
                presenter.addPresenter(new LoadMorePresenter());
                if (showGuide && !ConfigManager2.isFeedAdEnabled()) {
                    presenter.addPresenter(new SwipeHintPresenter());
                }
            } else if (ConfigManager2.isCouponEnabled() && !isWallpaperMode()) {
                presenter.addPresenter(new CouponPresenter());
            }

            presenter.addPresenter(new PageStatePresenter());
            if (!isWallpaperMode()) {
                presenter.addPresenter(new HomeInterstitialPresenter());
            }
            if (ConfigManager2.isFeedAdEnabled()) {
                presenter.addPresenter(new FeedAdPresenter());
            }
            if (ConfigManager2.isAutoPlayEnabled(scene.posId)) {
                presenter.addPresenter(new AutoPlayPresenter());
            }
        }

        presenter.addPresenter(new ActionReportPresenter());
        // Connectivity is checked once, at build time; if the device is offline then, this
        // presenter is not added for the rest of the view's life.
        if (ConfigManager2.isNetworkRefreshEnabled() && NetworkUtils.isNetworkConnected(getContext())) {
            presenter.addPresenter(new NetworkRefreshPresenter());
        }

        // A bottom banner style of 0 or less means no bottom banner presenter.
        if (!isWallpaperMode() && ConfigManager2.getBottomBannerStyle() > 0) {
            presenter.addPresenter(new HomeBottomBannerPresenter());
        }
        presenter.addPresenter(new ExitPresenter());
        if (!isWallpaperMode() && ConfigManager2.isHomeBannerEnabled()) {
            presenter.addPresenter(new HomeBannerPresenter());
        }

        presenter.addPresenter(new HomeRefreshPresenter());
        presenter.addPresenter(new PlayerPresenter());
        return presenter;
    }

    /**
     * Runs the parent back handling directly; when it is not consumed, the flag is set so the
     * following onBackPressed returns false at once instead of repeating it.
     */
    public boolean checkBackPressed() {
        boolean result = super.onBackPressed();
        if (!result) {
            backPressPending = true;
        }
        Logger2.info(decryptString(540,552,6865), decryptString(517,540,4746) + result);
        return result;
    }

    /**
     * When initScene fails, the page is closed and scene stays null, which makes onViewCreated
     * skip building state and presenters.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!initScene()) {
            Logger2.error(decryptString(552, 564, 28954), decryptString(564, 584, 20659));
            closePage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated only once; if the fragment's view is recreated, the retained
        // rootView and its child lookups are returned again.
        Logger2.info(decryptString(584,596,-8364), decryptString(596,608,-2731));
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ksad_content_alliance_home_fragment, container, false);
            swipeLayout = (SwipeLayout) rootView.findViewById(R.id.ksad_swipe);
            slidePlayViewPager = (SlidePlayViewPager) rootView.findViewById(R.id.ksad_slide_play_view_pager);
            refreshView = (ShootRefreshLayout) rootView.findViewById(R.id.ksad_refresh_layout);
            // With a translucent status bar, the refresh view is pushed below it plus topOffset;
            // for example, a status bar height of 63 with topOffset 20 gives a top margin of 83.
            if (DensityUtil.isTranslucentStatusBar(getActivity())) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) refreshView.getLayoutParams();
                marginLayoutParams.topMargin = DensityUtil.getStatusBarHeight((Context) getActivity()) + topOffset;
                refreshView.setLayoutParams(marginLayoutParams);
            }
        }
        // Posted so it runs after layout, when the root view has real dimensions; the size
        // reported through ReportAction.viewSize is refreshed on every onCreateView.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ReportAction.viewSize.setWidth(rootView.getWidth());
                ReportAction.viewSize.setHeight(rootView.getHeight());
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(decryptString(608,620,-23729), decryptString(620,629,-18822));
        // The field is final and always initialized, so this check always passes and release runs
        // on each destroy.
        if (pageLeaveHandler != null) {
            pageLeaveHandler.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.info(decryptString(629,641,19422), decryptString(641,654,24541));

        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }

        // These are process-wide singletons, so clearing them here affects anything else that uses
        // the same instances.
        ReportDispatcher.getInstance().clear();
        VideoPlayerManager.getInstance().release();

        if (homeState != null) {
            homeState.release();
        }
        if (presenter != null) {
            presenter.destroy();
        }

        swipeLayout.setTouchDetector(null);
        swipeLayout.release();
        DownloadTaskManager.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.info(decryptString(678,690,32148), decryptString(654,678,26212) + hidden);
        // Only forwarded once buildHomeState has created the tracker; earlier hide changes are
        // logged only.
        if (playVisibilityTracker != null) {
            playVisibilityTracker.onFragmentHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(decryptString(690,702,-9957), decryptString(702,709,-4206));
        // On pause, the tracker's reportState is called, guarded for the time before the view
        // exists.
        if (playVisibilityTracker != null) {
            playVisibilityTracker.reportState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(decryptString(709,721,-31438), decryptString(721,729,-16728));
        // On resume, the tracker's onFragmentPaused is called, under the same null guard as
        // onPause.
        if (playVisibilityTracker != null) {
            playVisibilityTracker.onFragmentPaused();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (scene == null) {
            return;
        }
        homeState = buildHomeState();
        presenter = buildPresenter();
        presenter.create(rootView);
        presenter.bind(homeState);
        lifecycleHelper = new HomeLifecycleHelper(this);
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        super.setUserVisibleHint(isUserVisibleHint);
        Logger2.info(decryptString(765,777,10116), decryptString(729,765,14840) + isUserVisibleHint);
        if (playVisibilityTracker != null) {
            playVisibilityTracker.onFragmentVisibleChanged(isUserVisibleHint);
        }
    }

    // Decodes an XOR-encoded string from encodedValues.
    private static String decryptString(int start, int end, int key) {
        // Returns end minus start characters, taken from encodedValues indices start through end
        // minus 1; for example start 7 and end 18 yield 11 characters. The short is widened to int
        // before the XOR, and the char cast keeps the low 16 bits, which is how negative keys and
        // negative table entries work. If end is less than start, the array allocation throws.
        char[] buffer = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            buffer[i] = (char) (encodedValues[(start + i)] ^ key);
        }
        return new String(buffer);
    }

    /**
     * Each call site names its own slice and key; slices are read only through decryptString, and
     * some, such as the log tags, are reused by more than one call.
     */
    private static short[] encodedValues = {3397, 3422, 3419, 3422, 3423, 3399, 3422, 8460, 8450, 8478, 8504, 8486,
            8451, 8500, 8452, 8450, 8457, 8450, 7691, 7685, 7705, 7711, 7692, 7689, 7702, 7685, 7711, 7699, 7692,
            7689, 7684, 7685, 7711, 7688, 7695, 7693, 7685, 7711, 7696, 7681, 7698, 7681, 7693, 2474, 2468, 2488, 2494,
            2473, 2478, 2485, 2482, 2481, 2478, 2485, 2494, 2477, 2472, 2482, 2485, 9649, 9663, 9635, 9637, 9642, 9640,
            9653, 9660, 9651, 9654, 9663, 9637, 9644, 9651, 9662, 9663, 9653, 9637, 9662, 9663, 9646, 9659, 9651, 9654,
            9637, 9642, 9659, 9640, 9659, 9655, 7004, 6994, 6990, 6984, 6979, 6978, 6997, 6994, 6984, 6994, 6983, 7006,
            6980, 7000, 6995, 6994, 6984, 6995, 6994, 6979, 6998, 7006, 7003, 6984, 6983, 6998, 6981, 6998, 7002, 1123,
            1133, 1137, 1143, 1146, 1133, 1124, 1129, 1148, 1133, 1132, 1143, 1150, 1121, 1132, 1133, 1127, 1143, 1132,
            1133, 1148, 1129, 1121, 1124, 1143, 1144, 1129, 1146, 1129, 1125, 8683, 8677, 8697, 8703, 8678, 8677, 8677,
            8676, 8703, 8691, 8684, 8681, 8676, 8677, 8703, 8688, 8673, 8690, 8673, 8685, 6950, 6952, 6964, 6962, 6970,
            6956, 6945, 6945, 6962, 6973, 6956, 6973, 6952, 6975, 6962, 6973, 6956, 6975, 6956, 6944, 3827, 3837, 3809,
            3783, 3801, 3836, 3787, 3835, 3837, 3830, 3837, 917, 923, 903, 897, 910, 939, 941, 950, 914, 919, 912, 917,
            9122, 9132, 9136, 9142, 9146, 9121, 9128, 9147, 9132, 9142, 9151, 9120, 9133, 9132, 9126, 9142, 9120, 9127,
            9135, 9126, 6590, 6576, 6572, 6570, 6588, 6587, 6566, 6576, 6567, 6561, 6580, 6577, 6570, 6576, 6587, 6580,
            6583, 6585, 6576, 6092, 6082, 6110, 6104, 6095, 6088, 6090, 6082, 6104, 6086, 6084, 6099, 6094, 6088, 6089,
            6085, 6086, 6101, 6104, 6095, 6082, 6094, 6080, 6095, 6099, 2168, 2156, 2157, 2161, 2166, 2155, 2128, 2173,
            6108, 6109, 6090, 6093, 6113, 6092, 1996, 1991, 2013, 2011, 2000, 9296, 9301, 9299, 9288, 7611, 7603, 7589,
            7589, 7607, 7601, 7603, 7561, 7589, 7614, 7607, 7588, 7603, 7037, 7018, 7017, 7037, 7018, 7036, 7015, 6989,
            7030, 7004, 7020, 7015, 7018, 7010, 7022, 6959, 7036, 7020, 7015, 7018, 7010, 7022, 6962, 8349, 8378, 8376,
            8368, 8339, 8359, 8372, 8370, 8376, 8368, 8379, 8353, 1424, 1429, 1427, 1416, 6624, 6632, 6654, 6654, 6636,
            6634, 6632, 6610, 6654, 6629, 6636, 6655, 6632, 6665, 6664, 6710, 6663, 6657, 6659, 6698, 6659, 6663, 6672,
            6659, 6703, 6664, 6674, 6659, 6676, 6661, 6659, 6678, 6674, 6748, 6213, 6242, 6240, 6248, 6219, 6271, 6252,
            6250, 6240, 6248, 6243, 6265, 3848, 3887, 3885, 3877, 3846, 3890, 3873, 3879, 3885, 3877, 3886, 3892, 5199,
            5193, 5186, 5231, 5204, 5225, 5214, 5213, 5193, 5214, 5192, 5203, 5147, 5202, 5192, 5147, 5206, 5225, 5214,
            5213, 5193, 5214, 5192, 5203, 5239, 5210, 5186, 5204, 5198, 5199, 5147, 5202, 5192, 5225, 5214, 5213, 5193,
            5214, 5192, 5203, 5229, 5202, 5214, 5196, 5224, 5203, 5204, 5196, 5202, 5205, 5212, 964, 962, 969, 996, 991,
            994, 981, 982, 962, 981, 963, 984, 912, 985, 963, 912, 980, 985, 963, 977, 978, 988, 981, 5370, 5371, 5335,
            5364, 5366, 5374, 5317, 5351, 5360, 5350, 5350, 5360, 5361, 5295, 165, 130, 128, 136, 171, 159, 140, 138,
            128, 136, 131, 153, 6829, 6824, 6830, 6837, 6327, 6332, 6310, 6304, 6315, 4837, 4836, 4808, 4843, 4841,
            4833, 4826, 4856, 4847, 4857, 4857, 4847, 4846, 4808, 4851, 4801, 4847, 4851, 4814, 4837, 4861, 4836, 4784,
            6809, 6846, 6844, 6836, 6807, 6819, 6832, 6838, 6844, 6836, 6847, 6821, 29010, 29045, 29047, 29055, 29020,
            29032, 29051, 29053, 29047, 29055, 29044, 29038, 20699, 20690, 20701, 20695, 20703, 20694, 20731, 20700,
            20702, 20694, 20707, 20690, 20673, 20690, 20702, 20627, 20693, 20690, 20698, 20703, -8420, -8389, -8391,
            -8399, -8430, -8410, -8395, -8397, -8391, -8399, -8390, -8416, -2758, -2757, -2794, -2777, -2768, -2764,
            -2783, -2768, -2813, -2756, -2768, -2782, -23801, -23776, -23774, -23766, -23799, -23747, -23762, -23768,
            -23774, -23766, -23775, -23749, -18923, -18924, -18882, -18913, -18935, -18930, -18936, -18923, -18941,
            19350, 19377, 19379, 19387, 19352, 19372, 19391, 19385, 19379, 19387, 19376, 19370, 24498, 24499, 24473,
            24504, 24494, 24489, 24495, 24498, 24484, 24459, 24500, 24504, 24490, 26123, 26122, 26156, 26125, 26112,
            26112, 26113, 26122, 26151, 26124, 26117, 26122, 26115, 26113, 26112, 26180, 26124, 26125, 26112, 26112,
            26113, 26122, 26206, 26180, 32220, 32251, 32249, 32241, 32210, 32230, 32245, 32243, 32249, 32241, 32250,
            32224, -9901, -9868, -9866, -9858, -9891, -9879, -9862, -9860, -9866, -9858, -9867, -9873, -4099, -4100,
            -4158, -4109, -4121, -4127, -4105, -31366, -31395, -31393, -31401, -31372, -31424, -31405, -31403, -31393,
            -31401, -31396, -31418, -16697, -16698, -16646, -16691, -16677, -16675, -16699, -16691, 14731, 14749,
            14732, 14765, 14731, 14749, 14730, 14766, 14737, 14731, 14737, 14746, 14740, 14749, 14768, 14737, 14742,
            14732, 14808, 14737, 14731, 14766, 14737, 14731, 14737, 14746, 14740, 14749, 14764, 14743, 14765, 14731,
            14749, 14730, 14786, 14808, 10188, 10219, 10217, 10209, 10178, 10230, 10213, 10211, 10217, 10209, 10218,
            10224};
}
