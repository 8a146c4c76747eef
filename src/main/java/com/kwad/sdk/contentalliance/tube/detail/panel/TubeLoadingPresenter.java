/*
 * Drives the loading mask, Lottie spinner and error panel of the tube detail page from the episode
 * loader's callbacks. onCreate finds the views and sets up a looping animation, and onBind
 * registers detailListener in the shared listener set and wires the retry button. Only first-load
 * callbacks change the UI: an error hides the loading views and shows one of three error layouts,
 * chosen by connectivity and error code, and a finish hides everything. Retry reuses the loader
 * that the data presenter stored in detailHolder and requests again from position 0.
 */
package com.kwad.sdk.contentalliance.tube.detail.panel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.contentalliance.tube.TubeAdLoader;
import com.kwad.sdk.contentalliance.tube.detail.kwai.TubeDetailBasePresenter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.model.AdResultData;
import com.bumptech.glide.Glide;
import com.kwad.sdk.utils.ErrorTextUtil;
import com.kwad.sdk.utils.ToastUtils2;
import com.calralin.download.network.NetworkUtils;
import com.youxiao.ssp.R;

public class TubeLoadingPresenter extends TubeDetailBasePresenter {

    /**
     * Encoded characters for the image sources that two of the error layouts pass to Glide.
     */
    private static short[] encoded = {5310, 5282, 5282, 5286, 5285, 5356, 5369, 5369, 5285, 5282, 5303, 5282, 5311, 5301, 5368, 5295, 5294, 5311, 5307, 5297, 5285, 5368, 5301, 5305, 5307, 5369, 5283, 5298, 5303, 5282, 5303, 5369, 5286, 5309, 5297, 5369, 5277, 5253, 5271, 5298, 5253, 5266, 5277, 5369, 5309, 5285, 5303, 5298, 5257, 5304, 5305, 5257, 5298, 5303, 5282, 5303, 5257, 5311, 5307, 5297, 5368, 5286, 5304, 5297, 6508, 6512, 6512, 6516, 6519, 6462, 6443, 6443, 6519, 6512, 6501, 6512, 6509, 6503, 6442, 6525, 6524, 6509, 6505, 6499, 6519, 6442, 6503, 6507, 6505, 6443, 6513, 6496, 6501, 6512, 6501, 6443, 6516, 6511, 6499, 6443, 6479, 6487, 6469, 6496, 6487, 6464, 6479, 6443, 6511, 6519, 6501, 6496, 6491, 6506, 6507, 6491, 6514, 6509, 6496, 6497, 6507, 6491, 6509, 6505, 6499, 6442, 6516, 6506, 6499};

    // XOR-decodes the characters encoded[start..end) with the given key
    private static String decode(int start, int end, int key) {
        char[] cArr = new char[end - start];
        for (int i4 = 0; i4 < end - start; i4++) {
            cArr[i4] = (char) (encoded[start + i4] ^ key);
        }
        return new String(cArr);
    }

    public LottieAnimationView loadingAnimation;
    public ViewGroup errorContainer;
    public ImageView loadingMask;
    public TextView errorTitle;
    public ImageView errorImage;
    public TextView errorTip;
    public TextView retryButton;
    /**
     * Set by a retry click and cleared after the no-network toast is shown, so the toast appears
     * only for a failure that follows a user retry.
     */
    public boolean isRetryClicked;

    public TubeAdLoader.Listener detailListener = new TubeAdLoader.Listener() {

        private static short[] encoded = {8974, 8975, 8984, 8991, 9045, 8988, 8991, 8991, 8990, 9050, 8979, 8969, 9014, 8981, 8987, 8990, 9015, 8981, 8968, 8991, 9402, 9465, 9461, 9470, 9471, 9383, 2992, 3069, 3043, 3063, 2989, 737, 704, 727, 720, 755, 720, 720, 721, 736, 709, 721, 724, 705, 720, 741, 711, 720, 710, 720, 731, 705, 720, 711};

        // XOR-decodes the characters encoded[start..end) with the given key
        private static String decode(int start, int end, int key) {
            char[] cArr = new char[end - start];
            for (int i4 = 0; i4 < end - start; i4++) {
                cArr[i4] = (char) (encoded[start + i4] ^ key);
            }
            return new String(cArr);
        }

        @Override
        public void onStart(boolean isReload) {
        }

        @Override
        public void onError(boolean isReload, int code, String errorMsg) {
            // The message is built for the debug log only; the UI choice uses just isReload and
            // code.
            String message = decode(0, 20, 9082) + isReload + decode(20, 26, 9370) + code + decode(26, 31, 2960) + errorMsg;
            Logger2.debug(decode(31, 54, 693), message);
            // Load-more failures are ignored here, so the page already on screen is not covered by
            // the error panel.
            if (!isReload) {
                handleLoadResult(code);
            }
        }

        @Override
        public void onSuccess(boolean isReload, @NonNull AdResultData adResultData) {
        }

        @Override
        public void onFinish(boolean isReload) {
            // Only the first load or a retry (both non-reload) ends the loading state.
            if (!isReload) {
                finishLoading();
            }
        }
    };

    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Null when no loader has been published on the holder; the click then does nothing
            // and leaves the flag unset.
            TubeAdLoader tubeAdLoader = detailHolder.tubeAdLoader;
            if (tubeAdLoader != null) {
                isRetryClicked = true;
                // Brings back the mask and spinner and hides the error panel before the new
                // request starts.
                showLoading();
                tubeAdLoader.requestEpisodes(false, 0L);
            }
        }
    };

    private void handleLoadResult(int code) {
        hideLoading();
        // If the device is online when the failure arrives, the flag stays set until a later
        // offline failure shows the toast.
        if (this.isRetryClicked && !NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils2.showNoNetworkToast(getContext());
            this.isRetryClicked = false;
        }
        showResultFor(code);
    }

    private void showResultFor(int code) {
        this.errorContainer.setVisibility(View.VISIBLE);
        // The offline check comes first, so even a NO_VIDEO code shows the network error while
        // disconnected; any code other than NETWORK_ERROR or NO_VIDEO gets the server error
        // layout.
        if (!NetworkUtils.isNetworkConnected(getContext()) || code == ErrorCode.NETWORK_ERROR.errorCode) {
            showNetworkError();
            return;
        }
        if (code == ErrorCode.NO_VIDEO.errorCode) {
            showNoVideoError();
        } else {
            showServerError();
        }
    }

    private void finishLoading() {
        // showLoading runs first and the views are then hidden, so the method ends with mask,
        // animation view and error container all GONE.
        showLoading();
        this.loadingAnimation.setVisibility(View.GONE);
        this.loadingMask.setVisibility(View.GONE);
        this.errorContainer.setVisibility(View.GONE);
    }

    private void showLoading() {
        this.loadingMask.setVisibility(View.VISIBLE);
        this.loadingAnimation.setVisibility(View.VISIBLE);
        // Starts playback only when idle, so repeated calls such as a double retry do not restart
        // the animation.
        if (!this.loadingAnimation.isAnimating()) {
            this.loadingAnimation.playAnimation();
        }
        this.errorContainer.setVisibility(View.GONE);
    }

    private void hideLoading() {
        this.loadingMask.setVisibility(View.GONE);
        // Cancels only a running animation before hiding the view.
        if (this.loadingAnimation.isAnimating()) {
            this.loadingAnimation.cancelAnimation();
        }
        this.loadingAnimation.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        // The network error uses a bundled drawable, while the server and no-video layouts load
        // their images through Glide.
        this.errorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ksad_content_network_error));
        this.errorTitle.setText(ErrorTextUtil.getNetworkErrorTitle(getContext()));
        this.errorTip.setText(ErrorTextUtil.getNetworkErrorTip(getContext()));
        this.retryButton.setText(ErrorTextUtil.getRetryText(getContext()));
    }

    private void showServerError() {
        // Glide is bound to the image view's own context and loads the decoded string into
        // errorImage.
        Glide.with(this.errorImage.getContext()).load(decode(0, 64, 5334)).into(this.errorImage);
        this.errorTitle.setText(ErrorTextUtil.getServerErrorTitle(getContext()));
        this.errorTip.setText(ErrorTextUtil.getServerErrorTip(getContext()));
        this.retryButton.setText(ErrorTextUtil.getRetryText(getContext()));
    }

    private void showNoVideoError() {
        Glide.with(this.errorImage.getContext()).load(decode(64, 129, 6404)).into(this.errorImage);
        // Unlike the other two layouts, the no-video texts come straight from string resources
        // rather than ErrorTextUtil.
        this.errorTitle.setText(getContext().getString(R.string.ksad_video_no_found));
        this.errorTip.setText(getContext().getString(R.string.ksad_click_to_next_video));
        this.retryButton.setText(getContext().getString(R.string.ksad_watch_next_video));
    }

    @Override
    public void onBind() {
        super.onBind();
        this.detailHolder.tubeListeners.add(this.detailListener);
        this.retryButton.setOnClickListener(this.retryClickListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.loadingAnimation = findViewById(R.id.ksad_center_loading_animation_view);
        this.errorContainer = findViewById(R.id.ksad_error_container);
        this.loadingMask = findViewById(R.id.ksad_tube_loading_mask_view);
        this.errorTitle = findViewById(R.id.ksad_load_error_title);
        this.errorImage = findViewById(R.id.ksad_load_error_img);
        this.errorTip = findViewById(R.id.ksad_load_error_tip);
        this.retryButton = findViewById(R.id.ksad_retry_btn);
        int i = R.raw.ksad_detail_loading_amin_new;
        // INVISIBLE hides the mask but keeps its space in the layout until loading shows it.
        this.loadingMask.setVisibility(View.INVISIBLE);
        this.loadingAnimation.setVisibility(View.VISIBLE);
        // 1 and -1 are the ValueAnimator RESTART and INFINITE values, so the spinner loops from
        // its start until hideLoading cancels it.
        this.loadingAnimation.setRepeatMode(1);
        this.loadingAnimation.setRepeatCount(-1);
        this.loadingAnimation.setAnimation(i);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.detailHolder.tubeListeners.remove(this.detailListener);
        // Clearing the handler keeps a click after unbind from issuing a request, and hideLoading
        // stops the animation.
        this.retryButton.setOnClickListener(null);
        hideLoading();
    }

}
