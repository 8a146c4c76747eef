/*
 * Binds one horizontal related-video ad item. On bind it takes the root view as a FeedBaseView and
 * hands it the caller context's ad template, giving video views a muted play config. It routes the
 * view's click, show and toast callbacks to reporting, and after a post sets equal margins and
 * full width. On unbind it detaches the view. Both the template and the report params are read
 * from callerContext, so it must be filled before onBind runs.
 */
package com.kwad.horizontal.detail.related;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.horizontal.kwai.kwai.kwai.HorizontalBasePresenter;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.FeedVideoView;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.utils.ToastUtils2;

/**
 * 相关视频横版广告
 */
public class RelatedVideoAdPresenter extends HorizontalBasePresenter {

    /**
     * Character table read only through decodeString, where each entry is XORed with a key to give
     * one char.
     */
    private static short[] ENCODED_STRINGS = {28819, 23298, 30286, 18113, -5294, 18520, 17809, 18511, 32570, 26661,
            30710, -26866};

    public FeedBaseView adView;
    /**
     * One config object is built per presenter and reused on every bind: sound is off and
     * dataFlowAutoStart is false.
     */
    public KsAdVideoPlayConfig adPlayConfig = new KsAdVideoPlayConfig.Builder()
            .videoSoundEnable(false)
            .dataFlowAutoStart(false).build();

    // 按异或解码字符串表中的一段
    private static String decodeString(int start, int end, int key) {
        // The result has end minus start chars, so start must not exceed end and end must not
        // exceed the table length, or the array access throws; for example, (0, 12, key) reads all
        // twelve entries.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onBind() {
        super.onBind();
        AdTemplate adTemplate = callerContext.template;
        View view = getRootView();
        // If the root is not a FeedBaseView, adView keeps whatever it held before (null on a first
        // bind) and nothing below runs.
        if (view instanceof FeedBaseView) {
            adView = (FeedBaseView) view;
        }

        if (adView != null) {
            adView.bindData(adTemplate);
            // Only video feed views take the play config; other feed views just get the template
            // data.
            if (adView instanceof FeedVideoView) {
                ((FeedVideoView) adView).setVideoPlayConfig(adPlayConfig);
            } else if (adView instanceof FeedVideoView) {
                ((FeedVideoView) adView).setVideoPlayConfig(adPlayConfig);
            }
            bindAdView(adView);

            // Posted so it runs later on the view's queue; getLayoutParams can still be null then,
            // hence the check, and the cast assumes the parent supplies MarginLayoutParams.
            adView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
                    if (params != null) {
                        // The same 16dp value, converted for the screen density, is used on all
                        // four sides.
                        params.bottomMargin = DensityUtil.dip2px(getContext(), 16.0f);
                        params.topMargin = DensityUtil.dip2px(getContext(), 16.0f);
                        params.leftMargin = DensityUtil.dip2px(getContext(), 16.0f);
                        params.rightMargin = DensityUtil.dip2px(getContext(), 16.0f);

                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // Reassigning the params is what makes the new margins and MATCH_PARENT
                        // width take effect.
                        adView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (adView != null) {
            // Only runs if a FeedBaseView was found at bind; the field itself is left set.
            adView.onDetach();
        }
    }

    private void bindAdView(FeedBaseView adMarketingView) {
        if (adMarketingView == null) {
            return;
        }
        adMarketingView.setAdClickListener(new FeedBaseView.AdClickListener() {
            @Override
            public void onAdClicked() {
                reportAdClick();
            }

            @Override
            public void onAdShow() {
                reportAdShow();
            }

            @Override
            public void onAdToast() {
                // The toast text is the whole twelve-entry table decoded with one fixed key.
                ToastUtils2.showToast(getContext(), decodeString(0, 12, 5214));
            }
        });
    }

    private void reportAdShow() {
        // The report params go in the second argument for a show but the third for a click.
        AdReporter.reportAdShow(callerContext.template, callerContext.detailContext.reportParams, null);
    }

    private void reportAdClick() {
        AdReporter.reportAdClick(callerContext.template, null, callerContext.detailContext.reportParams);
    }
}
