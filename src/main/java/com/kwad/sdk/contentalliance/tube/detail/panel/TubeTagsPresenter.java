/*
 * Renders the tube's tag list as small text chips in a wrapping container after each successful
 * load. tagListener joins the shared listener set in onBind and leaves it in onUnbind. On success
 * it reads mTubeInfo from detailHolder.tubeDetailParam rather than from the callback's
 * AdResultData, and skips rendering while that info is null. Each render clears the container
 * first, so reload successes replace the chips instead of adding duplicates, and a null or empty
 * list hides the container.
 */
package com.kwad.sdk.contentalliance.tube.detail.panel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.tube.TubeAdLoader;
import com.kwad.sdk.contentalliance.tube.detail.kwai.TubeDetailBasePresenter;
import com.kwad.sdk.contentalliance.tube.view.WarpLinearLayout;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.model.AdResultData;
import com.youxiao.ssp.R;

import java.util.List;

public class TubeTagsPresenter extends TubeDetailBasePresenter {

    /**
     * Encoded characters for the log tag and message written in onCreate.
     */
    private static short[] encoded = {5888, 5921, 5942, 5937, 5916, 5937, 5941, 5936, 5937, 5926, 5888, 5941, 5939, 5912, 5949, 5927, 5920, 5892, 5926, 5937, 5927, 5937, 5946, 5920, 5937, 5926, 5545, 5512, 5535, 5528, 5557, 5528, 5532, 5529, 5528, 5519, 5545, 5532, 5530, 5553, 5524, 5518, 5513, 5549, 5519, 5528, 5518, 5528, 5523, 5513, 5528, 5519, 5597, 5522, 5523, 5566, 5519, 5528, 5532, 5513, 5528};

    // XOR-decodes the characters encoded[start..end) with the given key
    private static String decode(int start, int end, int key) {
        char[] cArr = new char[end - start];
        for (int i4 = 0; i4 < end - start; i4++) {
            cArr[i4] = (char) (encoded[start + i4] ^ key);
        }
        return new String(cArr);
    }

    public WarpLinearLayout tagContainer;
    public TubeAdLoader.Listener tagListener = new TubeAdLoader.Listener() {
        @Override
        public void onStart(boolean isReload) {
        }

        @Override
        public void onError(boolean isReload, int code, String errorMsg) {
        }

        @Override
        public void onSuccess(boolean isReload, @NonNull AdResultData adResultData) {
            // Runs for reload successes too; the adResultData argument is not used.
            if (detailHolder.tubeDetailParam.mTubeInfo != null) {
                showTags(detailHolder.tubeDetailParam.mTubeInfo.tagList);
            }
        }

        @Override
        public void onFinish(boolean isReload) {
        }
    };

    private void showTags(List<String> list) {
        // Cleared before the empty check so stale chips disappear even when the new list is empty.
        this.tagContainer.removeAllViews();
        if (list == null || list.isEmpty()) {
            this.tagContainer.setVisibility(View.GONE);
            return;
        }
        for (String tag : list) {
            // Each chip sizes to its own text; the 8dp right margin separates neighbours.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // dip2px turns the 8dp gap into pixels for the current screen density.
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 8.0f);
            this.tagContainer.addView(createTagView(tag), layoutParams);
        }
        // Shown only after at least one chip has been added.
        this.tagContainer.setVisibility(View.VISIBLE);
    }

    private View createTagView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // Padding is 8dp on the left and 2dp on the top, right and bottom, each converted to
        // pixels.
        textView.setPadding(DensityUtil.dip2px(getContext(), 8.0f), DensityUtil.dip2px(getContext(), 2.0f), DensityUtil.dip2px(getContext(), 2.0f), DensityUtil.dip2px(getContext(), 2.0f));
        // The single-argument setTextSize takes scaled pixels, so the size follows the user's font
        // scale.
        textView.setTextSize(12.0f);
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.ksad_tube_detail_tag_bg));
        textView.setTextColor(getContext().getResources().getColor(R.color.ksad_tube_detail_description_text));
        return textView;
    }

    @Override
    public void onBind() {
        super.onBind();
        this.detailHolder.tubeListeners.add(this.tagListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug(decode(0, 26, 5972), decode(26, 61, 5629));
        // Looked up in onCreate, before onBind registers the listener, so showTags always has a
        // container.
        this.tagContainer = findViewById(R.id.ksad_tube_tag_list_container);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.detailHolder.tubeListeners.remove(this.tagListener);
    }

}
