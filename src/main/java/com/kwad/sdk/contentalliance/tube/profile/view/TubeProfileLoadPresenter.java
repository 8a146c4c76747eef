/*
 * Drives the profile page's loading and error states and starts the data request. onCreate finds
 * the loading and error views and prepares an endlessly repeating Lottie animation; onBind builds
 * a TubeProfileLoader for the caller context's scene and tube id with listener as its callback,
 * loads at once, and wires the retry button to load again. The loader callbacks switch between
 * loading, idle and error views, and on success hand the result to every TubeProfileDataListener
 * in callerContext.profileListeners, the same set the info and title bar presenters register into.
 * onUnbind releases the loader and hides the loading views.
 */
package com.kwad.sdk.contentalliance.tube.profile.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calralin.download.network.NetworkUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileDataListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileLoadListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileLoader;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.contentalliance.tube.profile.kwai.TubeProfileBasePresenter;
import com.kwad.sdk.contentalliance.tube.profile.kwai.TubeProfileCallerContext;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ErrorCode;
import com.bumptech.glide.Glide;
import com.kwad.sdk.utils.ErrorTextUtil;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

import java.util.Set;

public class TubeProfileLoadPresenter extends TubeProfileBasePresenter {

    /**
     * Read only through decode; [0,64) gives the string showLoadError passes to Glide and [64,129)
     * the one used by showNoNextVideo.
     */
    private static short[] encodedStrings = {1442, 1470, 1470, 1466, 1465, 1520, 1509, 1509, 1465, 1470, 1451, 1470, 1443, 1449,
            1508, 1459, 1458, 1443, 1447, 1453, 1465, 1508, 1449, 1445, 1447, 1509, 1471, 1454, 1451, 1470, 1451, 1509,
            1466, 1441, 1453, 1509, 1409, 1433, 1419, 1454, 1433, 1422, 1409, 1509, 1441, 1465, 1451, 1454, 1429, 1444,
            1445, 1429, 1454, 1451, 1470, 1451, 1429, 1443, 1447, 1453, 1508, 1466, 1444, 1453, 1278, 1250, 1250, 1254,
            1253, 1196, 1209, 1209, 1253, 1250, 1271, 1250, 1279, 1269, 1208, 1263, 1262, 1279, 1275, 1265, 1253, 1208,
            1269, 1273, 1275, 1209, 1251, 1266, 1271, 1250, 1271, 1209, 1254, 1277, 1265, 1209, 1245, 1221, 1239, 1266,
            1221, 1234, 1245, 1209, 1277, 1253, 1271, 1266, 1225, 1272, 1273, 1225, 1248, 1279, 1266, 1267, 1273, 1225,
            1279, 1275, 1265, 1208, 1254, 1272, 1265};

    //region view elements

    /**
     * 中间 loading 动画
     */
    public LottieAnimationView loadingAnimation;

    /**
     * Shown as a whole by showStatus and hidden by showLoading and showIdle; the title, image, tip
     * and button texts are filled separately by the show methods.
     */
    public ViewGroup errorContainer;

    /**
     * loading 时的背景.
     */
    public ImageView loadingMask;

    /**
     * 重新加载按钮
     */
    public TextView retryButton;

    /**
     * 在错误页面显示错误标题
     */
    public TextView errorTitle;

    /**
     * 在错误页面显示错误图片
     */
    public ImageView errorImage;

    /**
     * 在错误页面显示错误提示
     */
    public TextView errorTip;

    //endregion

    /**
     * 数据加载器
     */
    public TubeProfileLoader dataLoader;

    /**
     * 需要调用监听器将响应信息同步至其他 Presenter
     */
    public Set<TubeProfileDataListener> listeners;

    /**
     * 点击重试按钮后的标志, 加载失败且无网络时用于给出提示.
     */
    public boolean pendingDownloadCheck = false;

    //region Listeners

    /**
     * dataLoader listener
     */
    public TubeProfileLoadListener listener = new TubeProfileLoadListener() {
        // Kept apart from the outer table and read only by decodeListenerString for the success
        // debug message.
        private static short[] listenerEncodedStrings = {7425, 7456, 7479, 7472, 7429, 7463, 7482, 7475, 7484, 7481, 7472, 7424, 7461, 7473,
                7476, 7457, 7472, 7429, 7463, 7472, 7462, 7472, 7483, 7457, 7472, 7463, 519, 518, 529, 534, 604, 515,
                513, 540, 533, 538, 543, 534, 595, 572, 568};

        // XOR-decodes the characters [start, end) of listenerEncodedStrings with the given key.
        private static String decodeListenerString(int start, int end, int key) {
            // Same slicing and XOR as the outer decode, but over listenerEncodedStrings.
            char[] cs = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                cs[index] = (char) (listenerEncodedStrings[start + index] ^ key);
            }
            return new String(cs);
        }

        @Override
        public void onStartLoading() {
            // Shows the mask and animation and hides any earlier error before a request runs.
            showLoading();
        }

        @Override
        public void onSuccess(TubeProfileResultData data) {
            // On success the loading views are hidden and the listeners are notified.
            hideLoading();
            // listeners is the callerContext set captured by reference in onBind, so every
            // presenter registered at this moment receives the result, in the set's iteration
            // order.
            Logger2.debug(decodeListenerString(0, 26, 7509), decodeListenerString(26, 41, 627));
            for (TubeProfileDataListener l : listeners) {
                l.onProfileLoaded(data);
            }
        }

        @Override
        public void onError(int code, String msg) {
            // The message is not used; only the code decides which error view is shown.
            onLoadResult(code);
        }

        @Override
        public void onReset() {
            // After a reset neither the loading views nor the error container remain visible.
            showIdle();
        }
    };

    //endregion

    // XOR-decodes the characters [start, end) of encodedStrings with the given key.
    private static String decode(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            cs[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(cs);
    }

    /**
     * The no-network toast follows a retry click only when the device is offline, and only then is
     * the flag cleared; a retry that fails while online leaves the flag set, so a later offline
     * failure still toasts once.
     */
    private void onLoadResult(int errorCode) {
        hideLoading();
        if (pendingDownloadCheck && !NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils2.showNoNetworkToast(getContext());
            pendingDownloadCheck = false;
        }
        showStatus(errorCode);
    }

    private void showStatus(int errorCode) {
        errorContainer.setVisibility(View.VISIBLE);
        final boolean isNetworkError;
        // Being offline wins over any code, so VIDEO_NOT_FOUND while offline shows the network
        // error, not the no-video view; when online, only NETWORK_ERROR counts as a network error.
        if (!NetworkUtils.isNetworkConnected(getContext())
                || errorCode == ErrorCode.NETWORK_ERROR.errorCode) {
            isNetworkError = true;
        } else {
            isNetworkError = false;
        }
        if (isNetworkError) {
            showNetworkError();
        } else if (errorCode == ErrorCode.VIDEO_NOT_FOUND.errorCode) {
            showNoNextVideo();
        } else {
            showLoadError();
        }
    }

    private void showLoading() {
        loadingMask.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.VISIBLE);
        // The guard keeps a repeated showLoading from restarting an animation that is already
        // playing.
        if (!loadingAnimation.isAnimating()) {
            loadingAnimation.playAnimation();
        }
        errorContainer.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingMask.setVisibility(View.GONE);
        // Cancel is only needed while playing; the view is hidden either way.
        if (loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }
        loadingAnimation.setVisibility(View.GONE);
    }

    private void showIdle() {
        // The net result is that the mask, animation view and error container all end GONE.
        this.showLoading();

        loadingAnimation.setVisibility(View.GONE);
        loadingMask.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        // The network error uses a bundled drawable, while the other two error views fetch their
        // image through Glide.
        errorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ksad_content_network_error));
        errorTitle.setText(ErrorTextUtil.getNetworkErrorTitle(getContext()));
        errorTip.setText(ErrorTextUtil.getNetworkErrorTip(getContext()));
        retryButton.setText(ErrorTextUtil.getRetryText(getContext()));
    }

    private void showLoadError() {
        // Glide is bound to the image view's own context and loads the decoded string straight
        // into errorImage.
        Glide.with(errorImage.getContext())
                .load(decode(0, 64, 1482))
                .into(errorImage);
        errorTitle.setText(ErrorTextUtil.getServerErrorTitle(getContext()));
        errorTip.setText(ErrorTextUtil.getServerErrorTip(getContext()));
        retryButton.setText(ErrorTextUtil.getRetryText(getContext()));
    }

    private void showNoNextVideo() {
        Glide.with(errorImage.getContext())
                .load(decode(64, 129, 1174))
                .into(errorImage);
        // These texts come from string resources rather than ErrorTextUtil; the button is
        // relabelled, but its click still reloads the same tube id.
        errorTitle.setText(getContext().getString(R.string.ksad_video_no_found));
        errorTip.setText(getContext().getString(R.string.ksad_click_to_next_video));
        retryButton.setText(getContext().getString(R.string.ksad_watch_next_video));
    }

    @Override
    public void onBind() {
        super.onBind();

        TubeProfileCallerContext rootCallerContext = callerContext;
        // The set is kept by reference, not copied, so listeners other presenters add after this
        // point are still notified on success.
        this.listeners = rootCallerContext.profileListeners;

        TubeProfileParam initParam = rootCallerContext.param;
        // load() runs as soon as the presenter binds and its callbacks touch the views, so
        // onCreate must have run first.
        dataLoader = new TubeProfileLoader(rootCallerContext.scene, initParam.getTubeId(), listener);
        dataLoader.load();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next failure as the result of a user retry, so onLoadResult can decide
                // on the no-network toast.
                pendingDownloadCheck = true;
                dataLoader.load();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        loadingAnimation = findViewById(R.id.ksad_center_loading_animation_view);
        errorContainer = findViewById(R.id.ksad_error_container);
        loadingMask = findViewById(R.id.ksad_tube_loading_mask_view);
        retryButton = findViewById(R.id.ksad_retry_btn);

        int loadingAnimFile;
        // The animation is set only after RESTART mode and an INFINITE repeat count, so once
        // played it loops until hideLoading cancels it.
        loadingAnimFile = R.raw.ksad_detail_loading_amin_new;
        // Mask and animation start visible, so the page shows the loading state before onBind
        // triggers the first request.
        loadingMask.setVisibility(View.VISIBLE);
        errorTitle = findViewById(R.id.ksad_load_error_title);
        errorImage = findViewById(R.id.ksad_load_error_img);
        errorTip = findViewById(R.id.ksad_load_error_tip);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimation.setAnimation(loadingAnimFile);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // dataLoader is only created in onBind, so this assumes a matching onBind ran before.
        dataLoader.release();
        hideLoading();
    }
}
