/*
 * Shows a banner at the top of a video detail page that slides down once playback passes a
 * configured number of seconds, and slides back up on close, page leave or unbind. onBind reads
 * the ad template, registers a page listener and a play-progress callback, and each progress tick
 * that passes isEntranceAvailable and the delay calls bindEntrance. bindEntrance inflates the stub
 * once, fills the views and starts the slide-in. The slide animation's listeners keep the shared
 * homeConfig.aggregateEntranceShowing flag in step with visibility, which blocks re-binding while
 * the banner shows, and a finished slide-in starts a looping pulse on the link button.
 */
package com.kwad.sdk.contentalliance.detail.aggregate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwad.sdk.AppInstallHelper;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayCallback;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.kwai.PageListener;
import com.kwad.sdk.contentalliance.kwai.PageListenerAdapter;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.page.AdWebViewActivityProxy;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.utils.StringUtils2;
import com.youxiao.ssp.R;

/**
 * 顶部聚合页入口，视频播放达到阈值后从顶部滑入
 */
public class AggregateEntrancePresenter extends DetailBasePresenter {

    /**
     * 隐藏时上移的距离：100dp加顶部偏移
     */
    public int translationOffsetY;
    /**
     * 入口是否可用
     */
    public boolean isEntranceEnabled;
    /**
     * Set when the user closes or clicks the banner so later progress ticks do not bring it back;
     * cleared again on page leave and on unbind.
     */
    public boolean isDismissed = false;

    /**
     * Stays null until the first bindEntrance inflates the stub; animateEntrance returns early
     * while it is null.
     */
    @Nullable
    public View entranceView;
    public ViewStub entranceViewStub;

    public View closeButton;
    public ImageView adIconView;
    public TextView authorTitleView;
    public TextView descView;
    public ImageView authorImageView;
    public TextView adLinkButton;

    /**
     * Used only to re-post the pulse loop, so clearing its queue is what stops a pending restart.
     */
    public Handler handler;
    public AnimatorSet scaleAnimator;
    public AnimatorSet translateAnimator;

    public AdTemplate adTemplate;
    public VideoPlayer videoPlayer;

    @Override
    public void onBind() {
        super.onBind();
        // Besides adjusting the stub margin, this sets translationOffsetY, which bindEntrance and
        // every hide animation read.
        applyTopOffset(entranceViewStub);
        this.adTemplate = callerContext.adTemplate;
        isEntranceEnabled = AdInfoHelper2.isAggregateEntranceEnabled(adTemplate);

        callerContext.pageListeners.add(pageListener);

        videoPlayer = callerContext.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.registerCallback(playProgressListener);
        }
    }

    /**
     * Example: in full screen with a 72px status bar and 100dp equal to 300px, the stub's top
     * margin becomes the banner margin plus 72 and translationOffsetY becomes -372. Outside full
     * screen topOffset stays 0, the margin is left alone and the offset is -300, so the banner
     * still hides fully above its slot.
     */
    private void applyTopOffset(View entranceViewStub) {
        int topOffset = 0;
        if (DensityUtil.isFullScreen(getActivity())) {
            topOffset += DensityUtil.getStatusBarHeight(getContext());
        }
        if (topOffset > 0 && entranceViewStub != null) {
            final int marginTop = DensityUtil.getDimensionPixelSize(getContext(), R.dimen.ksad_home_banner_margin);
            // The cast requires the stub's parent to supply MarginLayoutParams.
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) entranceViewStub.getLayoutParams();
            layoutParams.topMargin = marginTop + topOffset;
            entranceViewStub.setLayoutParams(layoutParams);
        }
        translationOffsetY = -DensityUtil.dip2px(getContext(), 100.0F) - topOffset;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the stub is looked up here; inflation waits until the banner is first needed, and
        // the config flag picks which of two layouts that will be.
        entranceViewStub = findViewById(ConfigManager2.useAggregateEntranceV2() ? R.id.ksad_detail_aggregate_entrance_layout_vs_v2 : R.id.ksad_detail_aggregate_entrance_layout_vs);
        handler = new Handler();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        callerContext.pageListeners.remove(pageListener);

        if (videoPlayer != null) {
            videoPlayer.unregisterCallback(playProgressListener);
        }

        // Cancels the slide and the pulse, and the isDismissed reset lets a later bind show the
        // banner again; the handler clear drops any pulse restart already posted.
        releaseAnimator();
        isDismissed = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAnimator();
    }

    /**
     * Runs on every progress tick; once past the delay it calls bindEntrance on each tick until
     * the slide-in starts and sets aggregateEntranceShowing, which makes isEntranceAvailable
     * false.
     */
    public VideoPlayCallback playProgressListener = new VideoPlayCallback() {
        @Override
        public void onVideoPlayProgress(long duration, long currentPosition) {
            super.onVideoPlayProgress(duration, currentPosition);
            if (isEntranceAvailable() && currentPosition >= getShowDelayMs()) {
                bindEntrance();
            }
        }
    };

    public PageListener pageListener = new PageListenerAdapter() {
        @Override
        public void onPageLeave() {
            hideEntranceView();
            isDismissed = false;
        }
    };

    /**
     * 判断入口状态是否可用
     */
    private boolean isEntranceAvailable() {
        // All five must hold: enabled for this template, not dismissed, not disabled in
        // homeConfig, no banner currently showing, and a non-empty aggregate page URL to open.
        return isEntranceEnabled && !isDismissed
                && !callerContext.homeConfig.aggregateEntranceDisabled
                && !callerContext.homeConfig.aggregateEntranceShowing
                && !TextUtils.isEmpty(AdInfoHelper2.getAggregatePageUrl(adTemplate));
    }

    /**
     * The template value is taken as seconds; zero or negative falls back to 3, so 5 gives 5000 ms
     * and 0 gives 3000 ms, and the long multiplier keeps the product in long arithmetic.
     */
    private long getShowDelayMs() {
        int delaySeconds = adTemplate.aggregatePageEntranceInfo.aggregatePageEntranceDynamicNs;
        if (delaySeconds <= 0) {
            delaySeconds = 3;
        }

        return delaySeconds * 1000L;
    }

    @UiThread
    private void bindEntrance() {
        if (!isEntranceAvailable()) {
            return;
        }

        // A ViewStub can be inflated only once, so later binds reuse the view kept in
        // entranceView.
        if (entranceView == null) {
            entranceView = entranceViewStub.inflate();
        }

        closeButton = entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_close_btn);
        adIconView = entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_ad_icon);
        authorTitleView = entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_author_title);
        descView = entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_des);
        authorImageView = entranceView.findViewById(R.id.ksad_detail_aggregate_entrance_author_img);
        adLinkButton = entranceView.findViewById(R.id.ksad_detail_aggregate_ad_link_btn);

        int default_id;
        if (AdInfoHelper2.isAd(adTemplate)) {
            default_id = R.drawable.ksad_default_ad_author_icon;
        } else {
            default_id = R.drawable.ksad_photo_default_author_icon;
        }
        // The author avatar is cropped to a circle with a 1px border whose colour string comes
        // from decode; the placeholder and error image depend on whether the template is an ad.
        Glide.with(getContext())
                .load(AdInfoHelper2.getAuthorIconUrl(adTemplate))
                .placeholder(getContext().getResources().getDrawable(default_id))
                .error(getContext().getResources().getDrawable(default_id))
                .transform(new CropCircleWithBorderTransformation(1, Color.parseColor(decode(0, 7, 2660))))
                .into(authorImageView);
        final String title = AdInfoHelper2.getAuthorName(adTemplate);
        authorTitleView.setText(title);
        descView.setText(getDescText());
        adLinkButton.setText(getButtonText());

        final String adCleanScreenLogo = AdInfoHelper2.getAdIconUrl(adTemplate);
        // With no icon URL the icon view is removed from layout instead of showing an empty image.
        if (StringUtils2.isNullOrEmpty(adCleanScreenLogo)) {
            adIconView.setVisibility(View.GONE);
        } else {
            adIconView.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(adCleanScreenLogo)
                    .listener(new AppInstallHelper(adCleanScreenLogo, adTemplate))
                    .into(adIconView);
        }

        // Places the banner at its hidden position so the slide-in always starts from above.
        entranceView.setTranslationY(translationOffsetY);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReporter.reportAggregateEntranceClose(adTemplate);
                // Dismissing before hiding keeps progress ticks from showing the banner again once
                // the hide animation clears aggregateEntranceShowing.
                isDismissed = true;
                hideEntranceView();
            }
        });

        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click marks the banner dismissed and opens the aggregate page URL, but only
                // stops the pulse; the banner itself stays in place.
                isDismissed = true;

                AdReporter.reportAggregateEntranceClick(adTemplate);
                AdWebViewActivityProxy.launch(getContext(), AdInfoHelper2.getAggregatePageUrl(adTemplate));

                startPulseAnimationFor(false);
            }
        });

        // A show is reported each time bindEntrance gets past its guard, just before the slide-in
        // starts.
        AdReporter.reportAggregateEntranceShow(adTemplate);
        animateEntrance(true);
    }

    @UiThread
    private void hideEntranceView() {
        animateEntrance(false);
    }

    /**
     * Falls back to a built-in default text from decode when the template gives none;
     * getButtonText below works the same way.
     */
    private String getDescText() {
        String desc = adTemplate.aggregatePageEntranceInfo.aggregatePageDesc;
        if (StringUtils2.isNullOrEmpty(desc)) {
            desc = decode(7, 17, 7795);
        }

        return desc;
    }

    private String getButtonText() {
        String buttonText = adTemplate.aggregatePageEntranceInfo.aggregatePageEntranceButton;
        if (StringUtils2.isNullOrEmpty(buttonText)) {
            buttonText = decode(17, 21, 3863);
        }
        return buttonText;
    }

    /**
     * Always cancels the current pulse and clears the handler queue; with false it stops there.
     * Cancelling also delivers onAnimationEnd, which posts a restart, so the queue clear after the
     * cancel is what drops that post. With true it builds a new X/Y scale pulse that re-posts
     * itself on end, forming a loop until stopped.
     */
    private void startPulseAnimationFor(boolean isStart) {
        if (adLinkButton == null) {
            return;
        }
        if (scaleAnimator != null) {
            if (scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
                scaleAnimator.removeAllListeners();
            }
        }
        handler.removeCallbacksAndMessages(null);
        if (!isStart) {
            return;
        }

        scaleAnimator = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(adLinkButton, View.SCALE_X.getName(),
                new float[]{1.0F, 1.08F, 1.0F, 1.08F, 1.0F});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(adLinkButton, View.SCALE_Y.getName(),
                new float[]{1.0F, 1.08F, 1.0F, 1.08F, 1.0F});

        animatorX.setDuration(800);
        animatorY.setDuration(800);

        scaleAnimator.playTogether(animatorX, animatorY);
        // The set duration applies to both children, overriding their 800 ms, so each 1.0 to 1.08
        // double pulse takes 2000 ms.
        scaleAnimator.setDuration(2000L);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startPulseAnimationFor(true);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancel can leave the button mid-pulse, so its scale is put back to 1.
                adLinkButton.setScaleX(1);
                adLinkButton.setScaleY(1);
            }
        });
        scaleAnimator.start();
    }

    private void releaseAnimator() {
        if (translateAnimator != null) {
            translateAnimator.removeAllListeners();
            translateAnimator.cancel();
            translateAnimator = null;
        }
        // Stops the pulse and clears the handler queue as well.
        startPulseAnimationFor(false);
    }

    /**
     * Hiding first stops the pulse. Any running slide is cancelled with its listeners still
     * attached, so its cancel callback sets visibility and the showing flag before the new slide
     * replaces it.
     */
    public void animateEntrance(final boolean isShow) {
        if (entranceView == null) {
            return;
        }
        if (!isShow) {
            startPulseAnimationFor(false);
        }
        if (translateAnimator != null) {
            if (translateAnimator.isRunning()) {
                translateAnimator.cancel();
                translateAnimator.removeAllListeners();
            }
        }
        translateAnimator = new AnimatorSet();

        Logger2.debug(decode(50, 82, 1989), decode(21, 50, 3052) + isShow);

        // A single target value makes the animation start from the current translation, so
        // reversing mid-slide continues from where the banner is.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(entranceView, View.TRANSLATION_Y.getName(), new float[]{isShow ? 0 : translationOffsetY});
        animatorY.setDuration(isShow ? 300 : 260);
        translateAnimator.playTogether(animatorY);
        translateAnimator.removeAllListeners();
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an animation also delivers onAnimationEnd afterwards; this flag makes
            // that end callback do nothing.
            private boolean cancelled;

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }
                if (!isShow) {
                    if (entranceView != null) {
                        entranceView.setVisibility(View.INVISIBLE);
                    }
                    // Clearing the flag at the end of a hide lets a later progress tick bind the
                    // banner again, unless isDismissed is set.
                    callerContext.homeConfig.aggregateEntranceShowing = false;
                } else {
                    startPulseAnimationFor(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isShow) {
                    if (entranceView != null) {
                        entranceView.setVisibility(View.VISIBLE);
                    }

                    // Setting the flag when the slide-in begins stops further progress ticks from
                    // calling bindEntrance.
                    callerContext.homeConfig.aggregateEntranceShowing = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled show leaves the banner invisible and the flag false; a cancelled
                // hide leaves it visible and the flag true.
                cancelled = true;
                if (entranceView != null) {
                    entranceView.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
                }
                callerContext.homeConfig.aggregateEntranceShowing = !isShow;
            }

            @Override
            public void onAnimationPause(Animator animation) {
                // Pausing is treated like cancelling for visibility and the flag, but without
                // setting cancelled.
                super.onAnimationPause(animation);
                if (entranceView != null) {
                    entranceView.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
                }

                callerContext.homeConfig.aggregateEntranceShowing = !isShow;
            }
        });

        translateAnimator.start();
    }

    private static short[] obfuscatedChars = {2631, 2561, 2565, 2561, 2565, 2561, 2565, 28362, 20360, 31126, 27000, 30855, 18281, 26763, 20224, 32219, -25309, 27107, 22029, 27839, -29625, 2958, 2947, 2968, 2968, 2947, 2945, 3002, 2949, 2953, 2971, 2989, 2946, 2949, 2945, 2957, 2968, 2953, 3020, 3015, 3020, 2949, 2975, 3007, 2948, 2947, 2971, 3020, 3030, 3020, 1921, 1952, 1969, 1956, 1964, 1961, 1924, 1954, 1954, 1975, 1952, 1954, 1956, 1969, 1952, 1920, 1963, 1969, 1975, 1956, 1963, 1958, 1952, 1941, 1975, 1952, 1974, 1952, 1963, 1969, 1952, 1975};

    /**
     * XORs each table entry from start inclusive to end exclusive with value and casts it to a
     * char; the range must lie within the table.
     */
    private static String decode(int start, int end, int value) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            int newValue = obfuscatedChars[start + i] ^ value;
            chars[i] = (char) newValue;
        }
        return new String(chars);
    }
}
