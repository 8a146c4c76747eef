/*
 * Shows a slide overlay container (R.id.ksad_js_slide_black) sized to the full display, and
 * delegates its content to a PlayDetailSlidePresenter child. onCreate creates the child and makes
 * the container visible, onBind hides the native play bar, and onEnter binds the child and marks
 * it bound.
 */
package com.kwad.sdk.reward.presenter.overlay;

import android.view.View;

import com.kwad.sdk.core.webview.jshandler.ContainerSizeHandler;
import com.youxiao.ssp.R;

public class SlideBlackPresenter extends BasePresenter {
    private static short[] ENCODED_TAG = {2696, 2704, 2690, 2695, 2766, 2709, 2698, 2695, 2694, 2700, 2766, 2689, 2700,
            2711, 2711, 2700, 2702, 2766, 2688, 2690, 2705, 2695, 2765, 2697, 2704};

    public com.kwad.sdk.reward.presenter.platdetail.PlayDetailSlidePresenter slideController;
    public boolean bound;

    // Decodes an XOR-masked slice of ENCODED_TAG.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_TAG[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        slideController = new com.kwad.sdk.reward.presenter.platdetail.PlayDetailSlidePresenter();
        slideController.create(getRootView());
        // The container is made visible right at creation, before any bind happens.
        getRootView().findViewById(getContainerId()).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBind() {
        getRootView().findViewById(R.id.ksad_video_play_bar_h5).setVisibility(View.GONE);
        super.onBind();
        // Binds the child again on a later bind once onEnter has run, since bound is never reset.
        if (bound) {
            slideController.bind(rewardContext);
        }
    }

    @Override
    public void fillDimensions(ContainerSizeHandler.ContainerSize jsDialogParam) {
        float density = rewardContext.context.getResources().getDisplayMetrics().density;
        int width = rewardContext.context.getResources().getDisplayMetrics().widthPixels;
        int height = rewardContext.context.getResources().getDisplayMetrics().heightPixels;
        // Uses raw DisplayMetrics pixels; for example 720 pixels at density 2.0 gives 360 + 0.5,
        // truncated to 360 dp.
        jsDialogParam.width = (int) (width / density + 0.5f);
        jsDialogParam.height = (int) (height / density + 0.5f);
    }

    @Override
    public int getContainerId() {
        return R.id.ksad_js_slide_black;
    }

    @Override
    public String getTag() {
        return decode(0, 25, 2787);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (bound) {
            slideController.unbind();
        }
    }

    @Override
    public void onEnter() {
        slideController.bind(rewardContext);
        // bound is set after the bind call, so it records only a bind that returned normally.
        bound = true;
    }
}
