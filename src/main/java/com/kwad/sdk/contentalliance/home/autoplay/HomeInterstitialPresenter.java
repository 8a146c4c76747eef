/*
 * Decides when an interstitial ad is shown over the home slide feed. onInitViews finds the pager
 * and the ad container. onBind registers a page-change listener on the pager and a load listener
 * on the data controller, sets the bound flag and posts showAdRunnable; onUnbind undoes each of
 * these and releases the ad manager. A selected page, a finished load with reason 0 and isAlive
 * false (after 50 ms), and the post from onBind all lead to checkAndShowAd, which either shows a
 * type 1 ad for the current item or preloads one. A visibility listener, installed only when the
 * manager reports enabled, shows a type 2 ad when the page becomes visible and the manager's time
 * check passes.
 */
package com.kwad.sdk.contentalliance.home.autoplay;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.home.feed.HomeDataController;
import com.kwad.sdk.contentalliance.home.feed.HomeDataListener;
import com.kwad.sdk.contentalliance.home.feed.HomeListenerAdapter;
import com.kwad.sdk.contentalliance.home.kwai.InterstitialAdManager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.kwai.VisibilityListener;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ThreadUtils2;
import com.youxiao.ssp.R;

public class HomeInterstitialPresenter extends com.kwad.sdk.contentalliance.home.ContentPagePresenter {
    private static short[] encoded = {6903, 6896, 6898, 6906, 6848, 6902, 6897, 6891, 6906, 6893, 6892, 6891, 6902, 6891, 6902, 6910, 6899, 6848, 6910, 6907, 4912, 4919, 4917, 4925, 4871, 4913, 4918, 4908, 4925, 4906, 4907, 4908, 4913, 4908, 4913, 4921, 4916, 4871, 4921, 4924, 2892, 2910, 2902, 2931, 2890, 2911, 2936, 2938, 2930, 2910, 2937, 2915, 2930, 2917, 2916, 2915, 2942, 2915, 2942, 2934, 2939, 2902, 2931, 2887, 2917, 2930, 2916, 2930, 2937, 2915, 2930, 2917, 588, 589, 609, 586, 589, 583, 6625, 6643, 6651, 6622, 6631, 6642, 6613, 6615, 6623, 6643, 6612, 6606, 6623, 6600, 6601, 6606, 6611, 6606, 6611, 6619, 6614, 6651, 6622, 6634, 6600, 6623, 6601, 6623, 6612, 6606, 6623, 6600, 802, 803, 782, 831, 808, 812, 825, 808};
    public SlidePlayViewPager slidePager;
    public HomeDataController pageStateNotifier;
    public ViewGroup interstitialContainer;
    /**
     * Set true in onBind and false in onUnbind; showAdRunnable checks it, so a delayed post that
     * fires after unbinding does nothing.
     */
    private boolean bound;
    public final HomeDataListener pageStateListener = new HomeListenerAdapter() {
        @Override
        public void onLoadFinish(boolean isAlive, int reason) {
            super.onLoadFinish(isAlive, reason);
            // Only a finished load with reason 0 and isAlive false triggers a check, and it goes
            // through showAdRunnable after 50 ms so that the bound check still applies.
            if (reason == 0 && !isAlive) {
                ThreadUtils2.postDelayed(showAdRunnable, "", 50L);
            }
        }
    };
    public final Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (HomeInterstitialPresenter.this.bound) {
                HomeInterstitialPresenter.this.checkAndShowAd();
            }
        }
    };
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Unlike the runnable, this path has no bound check; it is safe only because onUnbind
            // removes this listener from the pager.
            HomeInterstitialPresenter.this.checkAndShowAd();
        }
    };

    // XOR-decodes the slice [start, end) of the table with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    private void showInterstitialAd(int type) {
        // The ad is placed below the configured top offset, and in full-screen mode the status bar
        // height is added, e.g. 100 + 60 = 160.
        int offset = this.homeStateConfig.topOffset;
        if (DensityUtil.isFullScreen(getActivity())) {
            offset += DensityUtil.getStatusBarHeight(getContext());
        }
        InterstitialAdManager.getInstance().showAd(type, this.interstitialContainer, this.homeStateConfig.scene, decode(0, 20, 6815), offset);
    }

    private VisibilityListener createVisibilityListener() {
        return new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Showing happens only when the view becomes visible and the manager agrees for
                // the current wall-clock time; becoming hidden does nothing.
                if (visible && InterstitialAdManager.getInstance().shouldShow(System.currentTimeMillis())) {
                    HomeInterstitialPresenter.this.showInterstitialAd(2);
                }
            }
        };
    }

    private void checkAndShowAd() {
        // No check is made while the pager scrolls; a later page selection or finished load runs
        // it again.
        if (!this.slidePager.isScrolling()) {
            AdTemplate currentData = this.slidePager.getCurrentData();
            // reset is called before every decision, whichever branch follows.
            InterstitialAdManager.getInstance().reset();
            if (shouldShowInterstitial(currentData)) {
                showInterstitialAd(1);
            } else {
                // When the current item doesn't ask for an interstitial, an ad is loaded for the
                // scene instead of shown.
                InterstitialAdManager.getInstance().loadAd(decode(20, 40, 4952), this.homeStateConfig.scene);
            }
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        Logger2.debug(decode(40, 72, 2839), decode(72, 78, 547));
        if (InterstitialAdManager.getInstance().isEnabled()) {
            // The listener is stored in the shared slide config, and only when the manager reports
            // enabled; otherwise type 2 ads never come from this presenter.
            this.homeStateConfig.slideConfig.visibilityListener = createVisibilityListener();
        }
        SlidePlayViewPager pager = this.slidePager;
        if (pager != null) {
            pager.addPageChangeListener(this.pageChangeListener);
        }
        this.pageStateNotifier = this.homeStateConfig.dataController;
        // dataController is used without a null check, so it must be set before binding; onUnbind
        // removes the listener through this same field.
        this.pageStateNotifier.addListener(this.pageStateListener);
        this.bound = true;
        // Handed to ThreadUtils2.post rather than called inline, so the first check runs after
        // binding has finished.
        ThreadUtils2.post(this.showAdRunnable);
    }

    public boolean shouldShowInterstitial(AdTemplate template) {
        // Null, ad, live and hotspot templates never get an interstitial; for any other item the
        // photo ad's request flag decides.
        if (template == null || AdInfoHelper2.isAd(template) || AdInfoHelper2.isLiveTemplate(template) || AdInfoHelper2.isHotspotTemplate(template)) {
            return false;
        }
        return template.photoAd.requestInsertScreenAd;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        Logger2.debug(decode(78, 110, 6586), decode(110, 118, 845));
        this.slidePager = findViewById(R.id.ksad_slide_play_view_pager);
        this.interstitialContainer = findViewById(R.id.ksad_home_interstitial_ad_container);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.bound = false;
        SlidePlayViewPager pager = this.slidePager;
        if (pager != null) {
            pager.removePageChangeListener(this.pageChangeListener);
        }
        this.pageStateNotifier.removeListener(this.pageStateListener);
        // Release comes after both listeners are removed, so no callback reaches the manager once
        // it is released.
        InterstitialAdManager.getInstance().release();
    }
}
