/*
 * Runs the top overlay container (R.id.ksad_js_top) on a reward page with two child presenters.
 * One is a play-detail top bar built with secondaryEnabled, and the other is an ad top bar built
 * with adEnabled. onBind hides both native top toolbars and registers pageListener. onEnter shows
 * the play-detail toolbar, clears rewardContext.showAdBar, and binds both children to the shared
 * rewardContext. The bound flag set in onEnter decides whether onUnbind and onExit unbind and
 * destroy the children.
 */
package com.kwad.sdk.reward.presenter.overlay;

import android.view.View;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.webview.jshandler.ContainerSizeHandler;
import com.kwad.sdk.reward.RewardContext;
import com.kwad.sdk.reward.listener.PageStateListener;
import com.kwad.sdk.utils.NetworkUtils;
import com.youxiao.ssp.R;

public class ToolbarAdPresenter extends BasePresenter {
    private static short[] ENCODED_TAG = {3021, 3029, 3015, 3010, 2955, 3024, 3023, 3010, 3011, 3017, 2955, 3026, 3017,
            3030, 2955, 3012, 3015, 3028, 2952, 3020, 3029};
    public com.kwad.sdk.reward.presenter.platdetail.PlayDetailTopBarPresenter actionBarController;
    public com.kwad.sdk.reward.presenter.ad.AdTopBarPresenter adController;
    public boolean bound;
    public boolean adEnabled;
    public boolean secondaryEnabled;

    // Decodes an XOR-masked slice of ENCODED_TAG.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_TAG[start + index] ^ key);
        }
        return new String(chars);
    }

    public ToolbarAdPresenter(boolean adEnabled, boolean secondaryEnabled) {
        this.adEnabled = adEnabled;
        this.secondaryEnabled = secondaryEnabled;
    }

    /**
     * Static accessor so the anonymous listener can reach the inherited rewardContext.
     */
    public static RewardContext getRewardContext(ToolbarAdPresenter presenter) {
        return presenter.rewardContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actionBarController = new com.kwad.sdk.reward.presenter.platdetail.PlayDetailTopBarPresenter(secondaryEnabled);
        adController = new com.kwad.sdk.reward.presenter.ad.AdTopBarPresenter(adEnabled);
        actionBarController.create(getRootView());
        adController.create(getRootView());
    }

    @Override
    public void onBind() {
        getRootView().findViewById(R.id.ksad_play_detail_top_toolbar).setVisibility(View.GONE);
        getRootView().findViewById(R.id.ksad_play_end_top_toolbar).setVisibility(View.GONE);
        super.onBind();
        rewardContext.addPageStateListener(this.pageListener);
    }

    @Override
    public void fillDimensions(ContainerSizeHandler.ContainerSize jsDialogParam) {
        float density = rewardContext.context.getResources().getDisplayMetrics().density;
        int width = rewardContext.context.getResources().getDisplayMetrics().widthPixels;
        // When not portrait, the height pixel count is used as the width; for example,
        // heightPixels 1080 at density 3.0 gives 360 + 0.5, truncated to 360 dp.
        if (!NetworkUtils.isPortrait(rewardContext.context)) {
            width = rewardContext.context.getResources().getDisplayMetrics().heightPixels;
        }
        jsDialogParam.width = (int) (width / density + 0.5f);
        // Height is a fixed 44 whatever the screen size or orientation.
        jsDialogParam.height = 44;
    }

    @Override
    public int getContainerId() {
        return R.id.ksad_js_top;
    }

    @Override
    public String getTag() {
        // The tag is decoded from all 21 entries of ENCODED_TAG.
        return decode(0, 21, 2982);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (bound) {
            adController.unbind();
            actionBarController.unbind();
        }
        // Removed whether or not onEnter ran, matching the unconditional registration in onBind.
        rewardContext.removePageStateListener(this.pageListener);
    }

    @Override
    public void onEnter() {
        bound = true;
        getRootView().findViewById(R.id.ksad_play_detail_top_toolbar).setVisibility(View.VISIBLE);
        // Cleared before the children bind, so they see the flag already false.
        rewardContext.showAdBar = false;
        adController.bind(this.rewardContext);
        actionBarController.bind(this.rewardContext);
    }

    @Override
    public void onExit() {
        super.onExit();
        if (bound) {
            adController.destroy();
            actionBarController.destroy();
        }
    }

    public PageStateListener pageListener = new PageStateListener() {
        @Override
        public void onPageStateChanged() {
            // Hides the container when the ad info says the landing page shows as H5, then calls
            // updateContainerState in every case.
            if (AdInfoHelper.shouldShowLandingPageH5(AdInfoHelper2.getAdInfo(getRewardContext(ToolbarAdPresenter.this).adTemplate))){
                getRootView().findViewById(getContainerId()).setVisibility(View.GONE);

            }
            updateContainerState();
        }
    };

}
