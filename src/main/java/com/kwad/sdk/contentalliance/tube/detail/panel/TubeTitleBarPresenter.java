/*
 * Manages the detail page's title bar: it stretches the bar under a translucent status bar, fills
 * in the tube name after a successful load and finishes the activity when back is pressed.
 * onCreate finds the views. onBind sets the click handler, adjusts the padding and registers the
 * listener in the shared set. onUnbind removes the listener but leaves the click handler set.
 */
package com.kwad.sdk.contentalliance.tube.detail.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.tube.TubeAdLoader;
import com.kwad.sdk.contentalliance.tube.detail.kwai.TubeDetailBasePresenter;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdResultData;
import com.youxiao.ssp.R;

public class TubeTitleBarPresenter extends TubeDetailBasePresenter implements View.OnClickListener {

    private static short[] encoded = {2961, 2966, 2961, 2956, 2993, 2965, 2965, 2973, 2954, 2955, 2961, 2958, 2973, 2988, 2961, 2956, 2964, 2973, 3002, 2969, 2954, 3024, 3025, 3032, 2960, 2973, 2961, 2975, 2960, 2956, 3013, 3900, 3869, 3850, 3853, 3900, 3841, 3868, 3844, 3853, 3882, 3849, 3866, 3896, 3866, 3853, 3867, 3853, 3846, 3868, 3853, 3866, 278, 311, 288, 295, 278, 299, 310, 302, 295, 256, 291, 304, 274, 304, 295, 305, 295, 300, 310, 295, 304, 3559, 3558, 3530, 3553, 3558, 3564, 3488, 3489};

    // XOR-decodes the characters encoded[start..end) with the given key
    private static String decode(int start, int end, int key) {
        char[] cArr = new char[end - start];
        for (int i4 = 0; i4 < end - start; i4++) {
            cArr[i4] = (char) (encoded[start + i4] ^ key);
        }
        return new String(cArr);
    }

    public ViewGroup titleBar;
    public View backButton;
    public TextView titleView;

    // Extends the title bar under a translucent status bar
    private void adjustStatusBarPadding() {
        // Without an activity the translucency cannot be checked, so the bar keeps its size.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (DensityUtil.isTranslucentStatusBar(activity)) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = this.titleBar.getLayoutParams();
            // Logs the height as it was before the status bar height is added.
            Logger2.debug(decode(31, 52, 3944), decode(0, 31, 3064) + layoutParams.height);
            // The bar grows by the status bar height and the same amount goes into top padding,
            // e.g. a 48px bar under a 24px status bar becomes 72px with 24px padding, keeping 48px
            // for its content.
            layoutParams.height += statusBarHeight;
            this.titleBar.setLayoutParams(layoutParams);
            this.titleBar.setPadding(this.titleBar.getPaddingLeft(), statusBarHeight, this.titleBar.getPaddingRight(), this.titleBar.getPaddingBottom());
        }
    }

    public TubeAdLoader.Listener tubeListener = new TubeAdLoader.Listener() {

        @Override
        public void onStart(boolean isReload) {
        }

        @Override
        public void onError(boolean isReload, int code, String errorMsg) {
        }

        @Override
        public void onSuccess(boolean isReload, @NonNull AdResultData adResultData) {
            // Runs on reload successes as well; while mTubeInfo is null the previous title stays.
            if (detailHolder.tubeDetailParam.mTubeInfo != null) {
                titleView.setText(detailHolder.tubeDetailParam.mTubeInfo.name);
            }
        }

        @Override
        public void onFinish(boolean isReload) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        this.backButton.setOnClickListener(this);
        Logger2.debug(decode(52, 73, 322), decode(73, 81, 3464));
        // Depends on titleBar having been found in onCreate.
        adjustStatusBarPadding();
        this.detailHolder.tubeListeners.add(this.tubeListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.titleBar = findViewById(R.id.ksad_tube_title_bar);
        this.backButton = findViewById(R.id.ksad_tube_left_back);
        this.titleView = findViewById(R.id.ksad_tube_title);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.detailHolder.tubeListeners.remove(this.tubeListener);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity; backButton is the only view given this listener.
        if (v == this.backButton) {
            Activity activity = getActivity();
            // The back click is reported before the activity check, so it is reported even when
            // there is no activity to finish.
            AdReporter.reportBackClick(this.detailHolder.scene);
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
