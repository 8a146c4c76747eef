/*
 * Runs the profile page's title bar. It shows the loaded tube's name as the title and grows the
 * bar by the status bar height when the activity draws under a translucent status bar. The back
 * button reports the click for the caller's scene and then closes the activity. onCreate finds the
 * views; onBind sets the click listener, applies the padding and adds titleListener to
 * callerContext.profileListeners, which onUnbind removes again.
 */
package com.kwad.sdk.contentalliance.tube.profile.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileDataListener;
import com.kwad.sdk.contentalliance.tube.profile.kwai.TubeProfileBasePresenter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.youxiao.ssp.R;

public class TubeTitleBarPresenter extends TubeProfileBasePresenter implements View.OnClickListener {

    /**
     * Read only through decode; the debug calls slice it at 0, 40, 61, 113, 134 and 142.
     */
    private static short[] encodedStrings = {1697, 1702, 1697, 1724, 1665, 1701, 1701, 1709, 1722, 1723, 1697, 1726, 1709, 1692,
            1697, 1724, 1700, 1709, 1674, 1705, 1722, 1760, 1761, 1768, 1723, 1724, 1705, 1724, 1725, 1723, 1674, 1705,
            1722, 1664, 1709, 1697, 1711, 1696, 1724, 1781, 7087, 7054, 7065, 7070, 7087, 7058, 7055, 7063, 7070, 7097,
            7066, 7049, 7083, 7049, 7070, 7048, 7070, 7061, 7055, 7070, 7049, 4453, 4450, 4453, 4472, 4421, 4449, 4449,
            4457, 4478, 4479, 4453, 4474, 4457, 4440, 4453, 4472, 4448, 4457, 4430, 4461, 4478, 4388, 4389, 4396, 4472,
            4453, 4472, 4448, 4457, 4430, 4461, 4478, 4416, 4461, 4469, 4451, 4473, 4472, 4444, 4461, 4478, 4461, 4449,
            4479, 4386, 4452, 4457, 4453, 4459, 4452, 4472, 4401, 2373, 2404, 2419, 2420, 2373, 2424, 2405, 2429, 2420,
            2387, 2416, 2403, 2369, 2403, 2420, 2402, 2420, 2431, 2405, 2420, 2403, 6465, 6464, 6508, 6471, 6464, 6474,
            6406, 6407};

    public ViewGroup titleBar;

    public View backButton;

    public TextView titleText;

    public TubeProfileDataListener titleListener = new TubeProfileDataListener() {
        @Override
        public void onProfileLoaded(@NonNull TubeProfileResultData data) {
            // Unlike the info presenter there is no placeholder here: the name is set as given,
            // and tubeProfile and tubeInfo are dereferenced directly.
            titleText.setText(data.tubeProfile.tubeInfo.name);
        }
    };

    // XOR-decodes the characters [start, end) of encodedStrings with the given key.
    private static String decode(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            cs[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(cs);
    }

    private void applyStatusBarPadding() {
        Activity activity = getActivity();
        // Without an activity the translucency check cannot run, so the bar keeps its layout
        // height.
        if (activity == null) {
            return;
        }
        boolean hasStatusBar = DensityUtil.isTranslucentStatusBar(activity);
        if (hasStatusBar) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(getContext());
            Logger2.debug(decode(40, 61, 7163), decode(0, 40, 1736) + statusBarHeight);
            Logger2.debug(decode(40, 61, 7163), decode(61, 113, 4364) + titleBar.getLayoutParams().height);
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            // Height and top padding grow by the same amount, so the content keeps its original
            // height below the status bar; for example a bar of height 48 with a status bar of 24
            // becomes 72 tall with top padding 24, replacing any earlier top padding rather than
            // adding to it.
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
            titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    @Override
    public void onBind() {
        super.onBind();

        // The presenter itself is the click listener, and onClick filters by view.
        backButton.setOnClickListener(this);
        Logger2.debug(decode(113, 134, 2321), decode(134, 142, 6446));
        applyStatusBarPadding();
        // The listener added here must be the same instance removed in onUnbind.
        callerContext.profileListeners.add(titleListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleBar = findViewById(R.id.ksad_tube_title_bar);
        backButton = findViewById(R.id.ksad_tube_left_back);
        titleText = findViewById(R.id.ksad_tube_title);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        callerContext.profileListeners.remove(titleListener);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; the report is sent before finish, and neither happens
        // when there is no activity.
        if (view == backButton) {
            Activity activity = getActivity();
            if (activity != null) {
                AdReporter.reportBackClick(callerContext.scene);
                activity.finish();
            }
        }
    }
}
