/*
 * Drives the author avatar button on a detail page. It loads the round icon, shows an optional
 * guide icon, and sends a click to an ad download, a live room or the author's profile, depending
 * on the template. Page show and hide events arrive through pageListener. On show it builds a
 * guide animation controller; on hide it stops all animations, clears live state and drops pending
 * main-handler work. For a non-null scene whose page scene is neither 16 nor 4, a play-progress
 * tracker asks the controller to pulse the avatar for the time set in GuideConfig, within that
 * shared config's show limit. The controller's callbacks reload the icon with a different color
 * and mark the template so it is not guided again. onCreate must find the views before onBind uses
 * them.
 */
package com.kwad.sdk.contentalliance.detail.photo.newui.guide;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.detail.DetailCallerContext;
import com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage.AdWebFrontPage;
import com.kwad.sdk.contentalliance.detail.ecommerce.AdReportHelper;
import com.kwad.sdk.contentalliance.detail.photo.view.ViewPresenter;
import com.kwad.sdk.contentalliance.kwai.PageListener;
import com.kwad.sdk.contentalliance.kwai.PageListenerAdapter;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeLauncher;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ServiceDelegate;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveStatusResultData;
import com.kwad.sdk.plugin.DevelopPluginLoader;
import com.kwad.sdk.plugin.LivePlugin;
import com.kwad.sdk.utils.StringUtils2;
import com.youxiao.ssp.R;

import java.util.HashMap;
import java.util.Map;

public class AuthorIconPresenter extends ViewPresenter<View> {
    /**
     * Read only through the static decode below; reportAction takes its one map key from it.
     */
    private static short[] encoded = {8088, 8081, 8088, 8080, 8088, 8083, 8073, 8105, 8068, 8077, 8088};

    // XOR-decodes the slice [start, end) of the encoded table
    private static String decode(int start, int end, int key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < end - start; i++) {
            builder.append((char) (encoded[start + i] ^ key));
        }
        return builder.toString();
    }

    public ApiRequest<BaseRequest, LiveStatusResultData> liveStatusRequest;
    /**
     * Main-looper handler shared with the guide controller; resetAnimations clears every callback
     * and message on it, including the controller's pending show and hide runnables.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public View authorButtonContainer;
    public ImageView authorIcon;
    public boolean authorGuiderPending = false;
    public AnimatorSet animatorSet;
    /**
     * Null until a page show with guides enabled on a content template, so progress callbacks
     * before that never request a guide.
     */
    public GuideAnimController guideAnimator;
    public AdTemplate adTemplate;
    public AdBaseFrameLayout rootContainer;
    /**
     * Read once in onCreate; it decides both whether content templates get the guide icon and
     * whether clicking opens the profile.
     */
    public boolean avatarGuiderEnabled;
    public ImageView authorGuideIcon;
    public View authorIconContainer;
    public PlayProgressTracker playProgressTracker;
    public ImageView liveTipIcon;
    public boolean liveTipShown;
    public LottieAnimationView liveBorderAnim;

    public PageListener pageListener = new PageListenerAdapter() {
        private static short[] encoded = {2783, 2791, 2784, 2811, 2784, 2766, 2810, 2811, 2791, 2784, 2813, 2758, 2796,
                2784, 2785, 2783, 2813, 2794, 2812, 2794, 2785, 2811, 2794, 2813, 1914, 1917, 1915, 1911, 1909, 1917,
                1899, 1881, 1900, 1900, 1913, 1915, 1904, 1917, 1916, 1879, 1910, 1864, 1913, 1919, 1917, 1867, 1917,
                1908, 1917, 1915, 1900, 1917, 1916, 6736, 6760, 6767, 6772, 6767, 6721, 6773, 6772, 6760, 6767, 6770,
                6729, 6755, 6767, 6766, 6736, 6770, 6757, 6771, 6757, 6766, 6772, 6757, 6770, 3289, 3294, 3288, 3284,
                3286, 3294, 3272, 3327, 3294, 3279, 3290, 3288, 3283, 3294, 3295, 3316, 3285, 3307, 3290, 3292, 3294,
                3304, 3294, 3287, 3294, 3288, 3279, 3294, 3295};

        // XOR-decodes the slice [start, end) of the encoded table
        private static String decode(int start, int end, int key) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < end - start; i++) {
                builder.append((char) (encoded[start + i] ^ key));
            }
            return builder.toString();
        }

        @Override
        public void onPageShow() {
            super.onPageShow();
            AuthorIconPresenter.this.liveTipShown = true;
            Logger2.debug(decode(0, 24, 0xa8f), decode(24, 53, 0x718));
            // A new controller is built on every show because hide released the previous one,
            // which nulled its view and listener.
            if (GuideConfig.getInstance().isEnabled() && AdInfoHelper2.isContentTemplate(adTemplate)) {
                initGuideAnimator();
            }
        }

        @Override
        public void onPageHide() {
            super.onPageHide();
            AuthorIconPresenter.this.liveTipShown = false;
            Logger2.debug(decode(53, 77, 0x1a00), decode(77, 106, 0xcbb));
            // Hide stops the animations, clears the live flag and info, and drops handler work, so
            // a later show starts from a clean state.
            resetAnimations();
        }
    };

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.ksad_photo_newui_author_icon_view, container, false);
    }

    @Override
    public void onBind() {
        super.onBind();
        callerContext.hasAuthorIcon = true;
        adTemplate = callerContext.adTemplate;
        authorButtonContainer.setOnClickListener(this);
        callerContext.pageListeners.add(pageListener);
        SceneImpl scene = adTemplate.mAdScene;
        // Only these scenes get a tracker; for a null scene or page scene 16 or 4, no
        // progress-driven guide runs for this item.
        if (scene != null && scene.getPageScene() != 16 && adTemplate.mAdScene.getPageScene() != 4) {
            playProgressTracker = new PlayProgressTracker(new PlayProgressTracker.ProgressListener() {
                private static short[] encoded = {1590, 1546, 1543, 1567, 1588, 1543, 1554, 1539, 1578, 1551, 1557,
                        1554, 1539, 1544, 1539, 1556, 1606, 1545, 1544, 1575, 1541, 1550, 1551, 1539, 1552, 1539, 1538,
                        1614, 1615, 1606, 1552, 1551, 1538, 1539, 1545, 1570, 1555, 1556, 1543, 1554, 1551, 1545, 1544,
                        1627, 6481, 6401, 6429, 6416, 6408, 6437, 6424, 6428, 6420, 6461, 6420, 6431, 6422, 6405, 6425,
                        6476, 663, 711, 731, 726, 718, 739, 734, 730, 722, 763, 722, 729, 720, 707, 735, 664, 705, 734,
                        723, 722, 728, 755, 706, 709, 726, 707, 734, 728, 729, 650, 9328, 9288, 9295, 9300, 9295, 9313,
                        9301, 9300, 9288, 9295, 9298, 9321, 9283, 9295, 9294, 9328, 9298, 9285, 9299, 9285, 9294, 9300,
                        9285, 9298};

                // XOR-decodes the slice [start, end) of the encoded table
                private static String decode(int start, int end, int key) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < end - start; i++) {
                        builder.append((char) (encoded[start + i] ^ key));
                    }
                    return builder.toString();
                }

                @Override
                public void onProgress(long current, long total) {
                    // For example current 3000 and total 10000 give 0.3; a total of 0 yields NaN
                    // or Infinity, which only reaches the log line.
                    double percentage = (double) current / total;
                    String builder = decode(0, 44, 0x666) + current + decode(44, 60, 0x1971) + total + decode(60, 90, 0x2b7) + percentage;
                    Logger2.debug(decode(90, 114, 0x2420), builder);
                    // All four must hold: shows below the configured maximum, template not yet
                    // guided, item not live, and a controller built. Once the show runnable runs
                    // it sets mIsNotNeedAvatarGuider, so later progress calls stop asking.
                    if (GuideConfig.getInstance().canShowMore() && !adTemplate.mIsNotNeedAvatarGuider && !callerContext.isLive
                            && guideAnimator != null) {
                        guideAnimator.showFor(GuideConfig.getInstance().getShowTimeLength());
                    }
                }
            });
            // onUnbind releases the tracker with the same player, so the two calls pair across one
            // bind.
            playProgressTracker.start(callerContext.videoPlayer);
        }
        // -1 is opaque white as an ARGB int, the same value onGuideHide passes, so the icon starts
        // in its non-guide color.
        updateAuthorIcon(-1);
        updateGuideIconVisibility();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        callerContext.pageListeners.remove(pageListener);
        if (playProgressTracker != null) {
            playProgressTracker.release(callerContext.videoPlayer);
        }
        resetAnimations();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any reporting or navigation.
        if (DensityUtil.isFastClick()) {
            return;
        }
        // Ad templates come first. An app ad starts a download only when app-ad clicks are
        // enabled, yet the click is reported with action 0 either way. Non-ad live items go to the
        // live room, and every other item tries the profile.
        if (AdInfoHelper2.isAd(adTemplate)) {
            if (!AdInfoHelper.isAppAd(AdInfoHelper2.getAdInfo(adTemplate)) || ConfigManager2.isAppAdClickEnabled()) {
                startDownload();
            }
            reportAction(0);
        } else if (callerContext.isLive) {
            handleLiveClick();
        } else {
            jumpToProfile();
        }
        // The host listener hears about the click after whichever branch ran, even when that
        // branch's helper returned early.
        KsContentPage.KsVideoBtnClickListener listener = callerContext.homeConfig.videoBtnClickListener;
        if (listener != null) {
            listener.onAvatarClick(AdInfoHelper2.getContentItem(callerContext.adTemplate));
        }
    }

    private void startDownload() {
        ServiceDelegate.ReportInfo info = new ServiceDelegate.ReportInfo();
        info.clickType = 13;
        // Touch coordinates come from the root container, so the download report carries where the
        // user touched.
        info.touchCoords = rootContainer.getTouchCoords();
        int result = DownloadLauncher.launch(new DownloadLauncher.Builder(getContext())
                        .setAdTemplate(adTemplate)
                        .setDownloadHelper(callerContext.downloadHelper)
                        .setClickType(2)
                        .setReportInfo(info)
                        .setDownloadButtonClicked(true));
        // Only a launch result of 1 opens the web front page; any other result leaves the page as
        // it is.
        if (result == 1) {
            ((AdWebFrontPage) findViewById(R.id.ksad_ad_web_front_page)).show();
        }
    }

    public void updateAuthorIcon(@ColorInt int color) {
        // Returns quietly when the icon view was not found in onCreate.
        if (authorIcon == null) {
            return;
        }
        String url = AdInfoHelper2.getAuthorIconUrl(adTemplate);
        // Ad templates and content templates get different default drawables, passed to the loader
        // along with the URL and color.
        int resId = AdInfoHelper2.isAd(adTemplate) ? R.drawable.ksad_default_ad_author_icon : R.drawable.ksad_photo_default_author_icon;
        Drawable drawable = authorIcon.getResources().getDrawable(resId);
        KSImageLoader.loadCircleIcon(authorIcon, url, drawable, color);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rootContainer = findViewById(R.id.ksad_root_container);
        authorButtonContainer = findViewById(R.id.ksad_author_button_container);
        authorIconContainer = findViewById(R.id.ksad_author_icon_container);
        authorIcon = findViewById(R.id.ksad_author_icon);
        // Placeholder shown until onBind loads the template's icon.
        authorIcon.setImageResource(R.drawable.ksad_photo_default_author_icon_2);
        authorGuideIcon = findViewById(R.id.ksad_author_guide_icon);
        liveBorderAnim = findViewById(R.id.ksad_live_border_anim);
        // The border animation loops until resetAnimations stops it.
        liveBorderAnim.setRepeatMode(ValueAnimator.RESTART);
        liveBorderAnim.setRepeatCount(ValueAnimator.INFINITE);
        liveBorderAnim.setAnimation(R.raw.ksad_live_author_icon);
        liveTipIcon = findViewById(R.id.ksad_live_tip_icon);
        // Captured once, so config changes later in the presenter's life are not seen by the guide
        // icon or the profile click.
        avatarGuiderEnabled = ConfigManager2.isAvatarGuiderEnabled();
    }

    private void initGuideAnimator() {
        // On show the listener marks the template as guided, bumps the shared show count and
        // reloads the icon with color 0xffff0063. On hide it reloads the icon with -1.
        guideAnimator = new GuideAnimController(authorIcon, mainHandler, new GuideAnimListener() {
            @Override
            public void onGuideShow() {
                adTemplate.mIsNotNeedAvatarGuider = true;
                GuideConfig.getInstance().incrementShownCount();
                updateAuthorIcon(0xffff0063);
            }

            @Override
            public void onGuideHide() {
                updateAuthorIcon(-1);
            }
        });
    }

    private void resetAnimations() {
        if (animatorSet != null) {
            authorIconContainer.clearAnimation();
            animatorSet.cancel();
        }
        if (liveBorderAnim != null) {
            liveBorderAnim.cancelAnimation();
            liveBorderAnim.setVisibility(View.GONE);
        }
        if (guideAnimator != null) {
            guideAnimator.release();
        }
        // No null check here, so onCreate must have run before any page hide or unbind.
        liveTipIcon.setVisibility(View.GONE);
        // After a hide the click handler treats the item as non-live until something sets these
        // again.
        callerContext.liveInfo = null;
        callerContext.isLive = false;
        if (liveStatusRequest != null) {
            liveStatusRequest.cancel();
        }
        // A null token removes every pending callback and message, including the guide
        // controller's runnables, since they share this handler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void reportAction(int action) {
        // The action code tells the paths apart: 0 for an ad click, 9 for live, 3 for profile.
        AdReporter.reportClick(adTemplate, 5, action);
        Map<String, Object> params = new HashMap<>();
        int index = 0x16;
        params.put(decode(0, 11, 0x1ffd), index);
        // putAll overwrites on equal keys, so a base param with the same key would replace the
        // value 22 set just above.
        params.putAll(AdReportHelper.buildBaseParams(callerContext.adTemplate));
        AdReportHelper.reportWithDuration(adTemplate, 0x8d, params, 0, false);
    }

    public void updateGuideIconVisibility() {
        String url = AdInfoHelper2.getAuthorGuideIconUrl(adTemplate);
        // The guide icon is hidden when the URL is null or empty, or when the profile is disabled
        // for the photo.
        if (StringUtils2.isNullOrEmpty(url) || AdCacheConfig.isProfileDisabled(AdInfoHelper2.getPhotoInfo(adTemplate))) {
            authorGuideIcon.setVisibility(View.GONE);
        } else if (AdInfoHelper2.isContentTemplate(adTemplate) ? avatarGuiderEnabled
                : (!AdInfoHelper.isAppAd(AdInfoHelper2.getAdInfo(adTemplate))
                || ConfigManager2.isAppAdClickEnabled())) {
            KSImageLoader.loadImage(authorGuideIcon, url, adTemplate);
            authorGuideIcon.setVisibility(View.VISIBLE);
        } else {
            authorGuideIcon.setVisibility(View.GONE);
        }
    }

    private void handleLiveClick() {
        DetailCallerContext detailParam = callerContext;
        SceneImpl scene = detailParam.adTemplate.mAdScene;
        // Needs a scene, live info and the live flag; resetAnimations clears the last two on hide,
        // so a click after hide does nothing here.
        if (scene == null || detailParam.liveInfo == null || !detailParam.isLive) {
            return;
        }
        reportAction(9);
        LivePlugin plugin = DevelopPluginLoader.getPlugin(LivePlugin.class);
        // Without the live plugin loaded, the click is still reported but nothing opens.
        if (plugin != null) {
            plugin.openLive(getContext(), scene);
        }
    }

    private void jumpToProfile() {
        // Same gates the guide icon uses for content, so a click on a hidden-profile item does
        // nothing.
        if (!avatarGuiderEnabled || AdCacheConfig.isProfileDisabled(AdInfoHelper2.getPhotoInfo(adTemplate))) {
            return;
        }
        PhotoInfo photo = AdInfoHelper2.getPhotoInfo(adTemplate);
        SceneImpl scene = adTemplate.mAdScene;
        // Without a scene nothing happens, not even the report.
        if (scene != null) {
            reportAction(3);
            ProfileHomeParam params = new ProfileHomeParam();
            params.mEntryScene = scene.entryScene;
            params.mCurrentPhotoId = AdCacheConfig.getPhotoId(photo);
            params.mAdTemplate = adTemplate;
            ProfileHomeLauncher.launch(callerContext.hostFragment, 1001, params);
            // Marking and releasing stops any further guide for this item once the profile is
            // visited; release also fires onGuideHide, resetting the icon color.
            adTemplate.mIsNotNeedAvatarGuider = true;
            if (guideAnimator != null) {
                guideAnimator.release();
            }
        }
    }
}
