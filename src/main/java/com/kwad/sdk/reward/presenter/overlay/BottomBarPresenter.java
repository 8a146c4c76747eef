/*
 * Manages a bottom overlay container (R.id.ksad_js_bottom) on a reward video page. It sizes the
 * container from web-dialog parameters and drives one or two action-bar child presenters. onCreate
 * builds the action bar, plus a secondary bar when withSecondary is set, and hands each the root
 * view. onBind saves and hides the native play bar and registers pageListener, and onEnter
 * restores that bar and binds the children to the shared rewardContext. The bound flag is set only
 * in onEnter, and it gates the unbind and destroy calls, so children that were never bound are
 * left alone.
 */
package com.kwad.sdk.reward.presenter.overlay;

import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.webview.jshandler.ContainerSizeHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.reward.listener.PageStateListener;
import com.kwad.sdk.utils.DeviceUtil;
import com.youxiao.ssp.R;

public class BottomBarPresenter extends BasePresenter {
    private static short[] ENCODED_TAG = {3927, 3919, 3933, 3928, 3857, 3914, 3925, 3928, 3929, 3923, 3857, 3934, 3923,
            3912, 3912, 3923, 3921, 3857, 3935, 3933, 3918, 3928, 3858, 3926, 3919};
    /**
     * Set in onEnter and never cleared here; onUnbind and onExit touch the child presenters only
     * while it is true.
     */
    public boolean bound;
    public boolean withSecondary;
    /**
     * Visibility of the native play bar captured in onBind before it is hidden, and restored as-is
     * in onEnter.
     */
    public int savedBarVisibility;

    public com.kwad.sdk.reward.presenter.platdetail.actionbar.ActionBarPresenter actionBar;
    public com.kwad.sdk.reward.presenter.platdetail.actionbar.SecondaryActionBarPresenter secondaryActionBar;

    // Decodes an XOR-masked slice of ENCODED_TAG.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_TAG[start + index] ^ key);
        }
        return new String(chars);
    }

    public BottomBarPresenter(boolean withSecondary) {
        this.withSecondary = withSecondary;
    }

    /**
     * Static entry point that lets other code hide this presenter's container through the private
     * hideView.
     */
    public static void hideContainer(BottomBarPresenter presenter) {
        presenter.hideView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actionBar = new com.kwad.sdk.reward.presenter.platdetail.actionbar.ActionBarPresenter();
        if (this.withSecondary) {
            secondaryActionBar = new com.kwad.sdk.reward.presenter.platdetail.actionbar.SecondaryActionBarPresenter();
            secondaryActionBar.create(getRootView());
        }
        actionBar.create(getRootView());
    }

    private void hideView() {
        // Looks the container up by id under the reward context's root view; if it is not found,
        // nothing happens.
        FrameLayout containerView = rewardContext.rootView.findViewById(getContainerId());
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBind() {
        // Saved before hiding so onEnter puts back the earlier state instead of forcing the bar
        // visible.
        savedBarVisibility = getRootView().findViewById(R.id.ksad_video_play_bar_h5).getVisibility();
        getRootView().findViewById(R.id.ksad_video_play_bar_h5).setVisibility(View.GONE);
        super.onBind();
        rewardContext.addPageStateListener(this.pageListener);
    }

    @Override
    public void fillDimensions(ContainerSizeHandler.ContainerSize jsDialogParam) {
        float density = rewardContext.context.getResources().getDisplayMetrics().density;
        float width = DeviceUtil.getScreenWidth(getContext());
        float height = DeviceUtil.getScreenHeight(getContext());
        // Converts pixels to dp, rounding to nearest: a 1080-pixel width at density 2.75 gives
        // 392.7 + 0.5, truncated to 393.
        jsDialogParam.width = (int) (width / density + 0.5f);
        jsDialogParam.height = (int) (height / density + 0.5f);
    }

    @Override
    public void applyLayoutMargins(JsDialogHandler.JsDialogParam params) {
        // Applies the dialog's dp values as pixels; the width is always forced to MATCH_PARENT, so
        // only the height and the left, right and bottom margins come from params.
        FrameLayout containerView = rewardContext.rootView.findViewById(getContainerId());
        if (containerView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
            lp.height = DensityUtil.dip2px(getContext(), params.height);
            lp.leftMargin = DensityUtil.dip2px(getContext(), params.leftMargin);
            lp.rightMargin = DensityUtil.dip2px(getContext(), params.rightMargin);
            lp.bottomMargin = DensityUtil.dip2px(getContext(), params.bottomMargin);
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            containerView.setLayoutParams(lp);
        }
    }

    @Override
    public int getContainerId() {
        return R.id.ksad_js_bottom;
    }

    @Override
    public String getTag() {
        // The tag is decoded from all 25 entries of ENCODED_TAG with one fixed key.
        return decode(0, 25, 3900);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        rewardContext.removePageStateListener(this.pageListener);
        if (bound) {
            actionBar.unbind();
            // The secondary bar exists only when withSecondary was true at onCreate, hence the
            // null check.
            if (this.secondaryActionBar != null) {
                secondaryActionBar.unbind();
            }
        }
    }

    @Override
    public void onEnter() {
        bound = true;
        getRootView().findViewById(R.id.ksad_video_play_bar_h5).setVisibility(savedBarVisibility);
        actionBar.bind(rewardContext);
        if (this.secondaryActionBar != null) {
            secondaryActionBar.bind(rewardContext);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        if (bound) {
            if (this.secondaryActionBar != null) {
                secondaryActionBar.destroy();
            }
            actionBar.destroy();
        }
    }

    /**
     * Hides the container on every page state change, whatever the new state is.
     */
    public PageStateListener pageListener = new PageStateListener() {
        @Override
        public void onPageStateChanged() {
            hideView();
        }
    };
}
