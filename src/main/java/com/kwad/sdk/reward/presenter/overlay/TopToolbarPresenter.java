/*
 * Runs the top overlay container (R.id.ksad_js_top) with a fullscreen toolbar child presenter and
 * an ad-bar child presenter, and reports a strip 44 high. onBind hides both native top toolbars
 * and registers pageListener. onEnter shows the play-detail toolbar and binds the ad bar, then the
 * toolbar, to rewardContext. The bound flag set in onEnter gates unbinding in onUnbind and
 * destroying in onExit, and both of those handle the ad bar first.
 */
package com.kwad.sdk.reward.presenter.overlay;

import android.view.View;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.webview.jshandler.ContainerSizeHandler;
import com.kwad.sdk.reward.RewardContext;
import com.kwad.sdk.reward.listener.PageStateListener;
import com.kwad.sdk.utils.NetworkUtils;
import com.youxiao.ssp.R;

public class TopToolbarPresenter extends BasePresenter {
    private static short[] ENCODED_TAG = {3645, 3621, 3639, 3634, 3707, 3616, 3647, 3634, 3635, 3641, 3707, 3618, 3641,
            3622, 3707, 3636, 3639, 3620, 3704, 3644, 3621};
    public boolean bound;
    public com.kwad.sdk.fullscreen.presenter.toolbar.FullscreenToolbarPresenter fullscreenPresenter;
    public com.kwad.sdk.fullscreen.presenter.adbar.FullscreenAdBarPresenter fullscreenAdBar;

    // Decodes an XOR-masked slice of ENCODED_TAG.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_TAG[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Static accessor so the anonymous listener can reach the inherited rewardContext.
     */
    public static RewardContext getRewardContext(TopToolbarPresenter presenter) {
        return presenter.rewardContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fullscreenPresenter = new com.kwad.sdk.fullscreen.presenter.toolbar.FullscreenToolbarPresenter();
        fullscreenAdBar = new com.kwad.sdk.fullscreen.presenter.adbar.FullscreenAdBarPresenter();
        fullscreenPresenter.create(getRootView());
        fullscreenAdBar.create(getRootView());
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
        // When not portrait, heightPixels stands in as the width, so a 1920 by 1080 landscape
        // screen at density 3.0 yields 360, not 640.
        if (!NetworkUtils.isPortrait(rewardContext.context)) {
            width = rewardContext.context.getResources().getDisplayMetrics().heightPixels;
        }
        jsDialogParam.width = (int) (width / density + 0.5f);
        jsDialogParam.height = 44;
    }

    @Override
    public int getContainerId() {
        return R.id.ksad_js_top;
    }

    @Override
    public String getTag() {
        // The tag is decoded from all 21 entries of ENCODED_TAG.
        return decode(0, 21, 3670);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (bound) {
            fullscreenAdBar.unbind();
            fullscreenPresenter.unbind();
        }
        // Removed unconditionally, pairing with the registration in onBind.
        rewardContext.removePageStateListener(this.pageListener);
    }

    @Override
    public void onEnter() {
        bound = true;
        getRootView().findViewById(R.id.ksad_play_detail_top_toolbar).setVisibility(View.VISIBLE);
        fullscreenAdBar.bind(rewardContext);
        fullscreenPresenter.bind(rewardContext);
    }

    @Override
    public void onExit() {
        super.onExit();
        if (bound) {
            fullscreenAdBar.destroy();
            fullscreenPresenter.destroy();
        }
    }

    public PageStateListener pageListener = new PageStateListener() {
        @Override
        public void onPageStateChanged() {
            // Hides the container when getH5Type is true for the ad template; no container state
            // update follows here.
            if (AdInfoHelper2.getH5Type(getRewardContext(TopToolbarPresenter.this).adTemplate)){
                getRootView().findViewById(getContainerId()).setVisibility(View.GONE);
            }
        }
    };

}
