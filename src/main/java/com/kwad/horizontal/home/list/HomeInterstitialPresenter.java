/*
 * Shows a home interstitial ad each time the home page turns visible. onBind registers a listener
 * on the caller context's visibility presenter. On a visible event, if the data source is not
 * loading and the singleton interstitial manager is enabled, it shows the ad in the container with
 * a status-bar offset and saves the current time. onUnbind removes that listener and releases the
 * singleton. The container comes from onCreate, which must run before the first visible event.
 */
package com.kwad.horizontal.home.list;

import android.widget.FrameLayout;

import com.kwad.horizontal.home.base.HomeBasePresenter;
import com.kwad.horizontal.home.base.HomeCallerContext;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.core.visibility.PageVisibilityListener;
import com.kwad.sdk.lib.pagelist.PageDataSource;
import com.kwad.sdk.utils.ScreenUtils2;
import com.youxiao.ssp.R;

/**
 * 首页插屏广告展示
 */
public class HomeInterstitialPresenter extends HomeBasePresenter {

    /**
     * Thirty-one entry table decoded whole into the string argument of showAd.
     */
    private static short[] ENCODED_STRINGS = {2834, 2837, 2824, 2835, 2816, 2837, 2836, 2830, 2843, 2838, 2853, 2844,
            2847, 2847, 2846, 2853, 2835, 2836, 2830, 2847, 2824, 2825, 2830, 2835, 2830, 2835, 2843, 2838, 2853, 2843,
            2846};

    public FrameLayout adContainer;

    /**
     * Read only to skip showing while a page load is in progress.
     */
    public PageDataSource<AdResultData, AdTemplate> pageList;

    public FragmentVisibilityPresenter interstitialManager;
    public PageVisibilityListener interstitialListener;

    // 按异或解码字符串表中的一段
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onBind() {
        super.onBind();
        pageList = homeCallerContext.dataSource;

        this.interstitialManager = homeCallerContext.visibilityPresenter;
        // createListener also stores the instance in interstitialListener, which onUnbind needs to
        // remove the same object; each bind creates a new listener.
        this.interstitialManager.addVisibilityListener(createListener());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adContainer = findViewById(R.id.ksad_home_interstitial_ad_container);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        interstitialManager.removeVisibilityListener(interstitialListener);
        // Releases the shared manager, so any ad it holds goes away along with this presenter.
        com.kwad.sdk.contentalliance.home.kwai.InterstitialAdManager.getInstance().release();
    }

    private PageVisibilityListener createListener() {
        interstitialListener = new PageVisibilityListener() {
            @Override
            public void onPageVisible() {
                // A visible event during loading is dropped, not deferred; the ad waits for the
                // next visible event.
                if (pageList.isLoading()) {
                    return;
                }
                // The interstitial's switch decides (no setting gives an interval to compare the
                // saved last show time with).
                if (com.kwad.sdk.contentalliance.home.kwai.InterstitialAdManager.getInstance().isEnabled()) {
                    loadAd();
                    // The time is saved right after showAd is called; its outcome is not checked.
                    recordShowTime();
                }
            }

            @Override
            public void onPageInvisible() {

            }
        };
        return interstitialListener;
    }

    private void recordShowTime() {
        ScreenUtils2.saveInterstitialShowTime(homeCallerContext.fragment.getContext(),
                System.currentTimeMillis());
    }

    private void loadAd() {
        int topOffset = 0;
        // The offset stays 0 unless an activity exists and is full screen; then it is the status
        // bar height, so a bar of 63 gives topOffset 63.
        if (getActivity() != null && DensityUtil.isFullScreen(getActivity())) {
            // 沉浸式
            topOffset += DensityUtil.getStatusBarHeight(getContext());
        }
        // The manager is handed the container, the caller's scene, the decoded string and the
        // computed offset.
        com.kwad.sdk.contentalliance.home.kwai.InterstitialAdManager.getInstance()
                .showAd(3, adContainer, homeCallerContext.scene,
                        decodeString(0, 31, 2938), topOffset);
    }
}
