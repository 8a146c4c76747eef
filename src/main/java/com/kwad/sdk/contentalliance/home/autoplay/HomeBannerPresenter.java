/*
 * Shows a top banner that reminds the user about a downloaded app and lets them install or open
 * it. onBind queues message 6666 after a configured delay. handleMessage then takes a template
 * from HomeApkBannerCache, first the primary one (shown as not installed), otherwise the secondary
 * one (shown as installed). It renders the banner on the UI thread and queues message 8888 to hide
 * it after the configured duration. The banner is inflated lazily from a ViewStub and slides
 * between translationOffset and 0, and animateBanner's listener keeps
 * homeStateConfig.slideConfig.bannerShowing in step with its visibility.
 */
package com.kwad.sdk.contentalliance.home.autoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.home.ContentPagePresenter;
import com.kwad.sdk.contentalliance.home.HomeSlideConfig;
import com.kwad.sdk.contentalliance.widget.RoundCornerTransform;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.log.Logger2;
import com.bumptech.glide.Glide;
import com.kwad.sdk.home.download.HomeApkBannerCache;
import com.kwad.sdk.utils.ThreadUtils2;
import com.kwad.sdk.utils.WeakHandler;
import com.youxiao.ssp.R;

public class HomeBannerPresenter extends ContentPagePresenter implements WeakHandler.HandlerCallback {
    /**
     * Table of XOR-encoded characters; decodeString turns slices of it into the icon border
     * colour, the link button labels and the log text used below.
     */
    private static short[] encodedChars = {4076, 4010, 4014, 4010, 4014, 4010, 4014, 24082, 30634, 27530, -16811, 18260, -27624, 1503, 1528, 1530, 1522, 1494, 1523, 1493, 1526, 1529, 1529, 1522, 1509, 1479, 1509, 1522, 1508, 1522, 1529, 1507, 1522, 1509, 7824, 7833, 7830, 7836, 7828, 7837, 7861, 7819, 7839, 7896, 7861, 7851, 7871, 7847, 7867, 7856, 7869, 7867, 7859, 7847, 7868, 7869, 7860, 7865, 7841, 3809, 3816, 3815, 3821, 3813, 3820, 3780, 3834, 3822, 3753, 3780, 3802, 3790, 3798, 3786, 3777, 3788, 3786, 3778, 3798, 3789, 3788, 3781, 3784, 3792, 3753, 3821, 3814, 3838, 3815, 3813, 3814, 3816, 3821, 3789, 3816, 3837, 3816, 3753, 3815, 3814, 3837, 3753, 3815, 3836, 3813, 3813, 3749, 3753, 3834, 3809, 3814, 3838, 3787, 3816, 3815, 3815, 3820, 3835, 7273, 7264, 7279, 7269, 7277, 7268, 7244, 7282, 7270, 7201, 7244, 7250, 7238, 7262, 7234, 7241, 7236, 7234, 7242, 7262, 7237, 7236, 7245, 7232, 7256, 7201, 7272, 7279, 7282, 7285, 7264, 7277, 7277, 7268, 7269, 7237, 7264, 7285, 7264, 7201, 7279, 7278, 7285, 7201, 7279, 7284, 7277, 7277, 7213, 7201, 7282, 7273, 7278, 7286, 7235, 7264, 7279, 7279, 7268, 7283, 1412, 1421, 1410, 1416, 1408, 1417, 1441, 1439, 1419, 1484, 1441, 1471, 1451, 1459, 1454, 1453, 1442, 1442, 1449, 1470, 1459, 1471, 1444, 1443, 1467, 1459, 1448, 1465, 1470, 1453, 1464, 1445, 1443, 1442, 1484, 1412, 1413, 1416, 1417, 1454, 1421, 1410, 1410, 1417, 1438, 9765, 9768, 9779, 9779, 9768, 9770, 9745, 9774, 9762, 9776, 9734, 9769, 9774, 9770, 9766, 9779, 9762, 9831, 9836, 9831, 9774, 9780, 9748, 9775, 9768, 9776, 9831, 9853, 9831, 9421, 9450, 9448, 9440, 9412, 9441, 9415, 9444, 9451, 9451, 9440, 9463, 9429, 9463, 9440, 9462, 9440, 9451, 9457, 9440, 9463};
    public ViewStub bannerStub;
    public WeakHandler delayHandler;
    /**
     * Negative Y translation that parks the banner above its resting place; it starts at -100dp in
     * onCreate and updateTopMargin also subtracts the status bar height in full screen.
     */
    public int translationOffset;
    public View bannerView;
    /**
     * Replaced by a new helper on every rendered banner, null until the first render, and released
     * in onUnbind.
     */
    @Nullable
    public DownloadHelper downloadTask;
    public View closeButton;
    public TextView contentText;
    public TextView linkButton;
    public View linkButtonLayout;
    public ImageView bannerImage;
    /**
     * Kept so that a new show or hide can cancel an animation that is still running.
     */
    public AnimatorSet animatorSet;

    /**
     * Builds a string of end - start chars by XORing each table entry in [start, end) with key,
     * truncated to a char; start must not exceed end and end must be within the table, or the
     * array allocation or indexing throws.
     */
    private static String decodeString(int start, int end, int key) {
        char[] c = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            c[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(c);
    }

    /**
     * Only in full screen is the top margin pushed down by the status bar height; otherwise
     * topMargin stays 0, the layout is untouched and the offset stays at -100dp. Example: a 72px
     * status bar and dip2px(100) = 300 give an offset of -372, so the hidden banner also clears
     * the status bar.
     */
    private void updateTopMargin(View view) {
        boolean isFullScreen = false;
        if (DensityUtil.isFullScreen(getActivity())) {
            isFullScreen = true;
        }
        int topMargin = 0;
        if (isFullScreen) {
            topMargin = DensityUtil.getStatusBarHeight(getContext());
        }
        if (topMargin > 0) {
            if (view != null) {
                int defaultMargin = DensityUtil.getDimensionPixelSize(getContext(), R.dimen.ksad_home_banner_margin);
                // The cast throws unless the view's layout params are MarginLayoutParams. Setting
                // them on the ViewStub carries over because inflate hands the stub's layout params
                // to the inflated view.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = defaultMargin + topMargin;
                view.setLayoutParams(layoutParams);
            }
        }

        translationOffset = -DensityUtil.dip2px(getContext(), 100F) - topMargin;
    }

    /**
     * 展示Banner提示
     */
    @UiThread
    private void renderBanner(AdTemplate adTemplate, boolean isInstalled) {
        // Only download ads get a banner; a null template returns silently.
        if (adTemplate == null || !AdInfoHelper2.isDownloadAd(adTemplate)) {
            return;
        }

        // Rendering is refused only when the config disallows banners and none is currently
        // showing.
        if (shouldSkipBanner()) {
            return;
        }

        // A ViewStub can be inflated only once, so later renders reuse bannerView and only refill
        // its content.
        if (bannerView == null && bannerStub != null) {
            bannerView = bannerStub.inflate();
        }

        if (bannerView == null) {
            return;
        }

        // 1. 查找视图
        closeButton = bannerView.findViewById(R.id.ksad_home_banner_close_btn);
        contentText = bannerView.findViewById(R.id.ksad_home_banner_ad_content);
        linkButton = bannerView.findViewById(R.id.ksad_home_banner_ad_link_btn);
        linkButtonLayout = bannerView.findViewById(R.id.ksad_home_banner_ad_link_btn_layout);
        bannerImage = bannerView.findViewById(R.id.ksad_home_banner_ad_img);

        // Loads the app icon with rounded 4dp corners and a border colour, caching both the source
        // and the transformed image on disk.
        Glide.with(getContext()).load(AdInfoHelper.getAppIconUrl(AdInfoHelper2.getAdInfo(adTemplate)))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new RoundCornerTransform(getContext(), DensityUtil.dip2px(getContext(), 4F), 0, 1, Color.parseColor(decodeString(0, 7, 4047)), 15))
                .into(bannerImage);
        // The format string depends on install state and receives the app name as its argument.
        String banner = String.format(getContext().getString(isInstalled ? R.string.ksad_home_banner_installed_format : R.string.ksad_home_banner_uninstalled_format), AdInfoHelper.getAppName(AdInfoHelper2.getAdInfo(adTemplate)));
        contentText.setText(banner);
        linkButton.setText(isInstalled ? decodeString(7, 11, 9433) : decodeString(11, 13, 7389));

        // Starts off-screen at the offset so the entry animation slides it down from above.
        bannerView.setTranslationY(translationOffset);
        downloadTask = new DownloadHelper(adTemplate);
        // Installed apps are opened and others installed, each with its own report code; both
        // paths then slide the banner away.
        linkButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInstalled) {
                    if (downloadTask != null) {
                        downloadTask.openApp();
                    }
                    AdReporter.reportAction(adTemplate, 47);
                } else {
                    if (downloadTask != null) {
                        downloadTask.installApp();
                    }
                    AdReporter.reportAction(adTemplate, 45);
                }
                dismissBanner(HomeBannerPresenter.this);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports a code that depends on install state and hides the banner
                // without opening or installing anything.
                AdReporter.reportAction(adTemplate, isInstalled ? 48 : 46);
                dismissBanner(HomeBannerPresenter.this);
            }
        });

        // 2. 优雅入场 : 从顶部滑入
        animateBanner(true);
        // The exposure is reported as soon as the entry animation starts, not when it finishes.
        AdReporter.reportAction(adTemplate, isInstalled ? 93 : 92);
    }

    @UiThread
    private void hideBanner() {
        animateBanner(false);
    }

    /**
     * Static entry point used by the click listeners and handler runnables.
     */
    public static void dismissBanner(HomeBannerPresenter presenter) {
        presenter.hideBanner();
    }

    public static void showBanner(HomeBannerPresenter presenter, AdTemplate template, boolean isInstalled) {
        presenter.renderBanner(template, isInstalled);
    }

    /**
     * If a banner is already showing, a new render is still allowed even when bannerAllowed is
     * false.
     */
    private boolean shouldSkipBanner() {
        HomeSlideConfig configInfo = homeStateConfig.slideConfig;
        return !configInfo.bannerAllowed && !configInfo.bannerShowing;
    }

    /**
     * Message 6666 fires after the configured show delay and starts the selection in
     * handleMessage.
     */
    @Override
    public void onBind() {
        super.onBind();
        updateTopMargin(bannerStub);
        delayHandler = new WeakHandler(this);
        long apkActivateInterval = ConfigManager2.ConfigItems.installActivateReminderConfig.getShowDelay();
        delayHandler.sendEmptyMessageDelayed(6666, apkActivateInterval);
    }

    /**
     * Message 6666 selects and shows a template and then queues 8888; message 8888 hides the
     * banner. Any other message is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        String TAG = decodeString(13, 34, 1431);
        int what = msg.what;
        if (what == 6666) {
            // When the cache reports isEnabled, nothing is shown and no hide message is queued.
            if (HomeApkBannerCache.getInstance().isEnabled()) {
                return;
            }
            Logger2.debug(TAG, decodeString(34, 59, 7928));
            // 尝试先展示未安装的应用
            AdTemplate adTemplate = HomeApkBannerCache.getInstance().loadPrimaryTemplate();
            // The package is marked as shown right away, before the UI runnable has rendered the
            // banner.
            if (adTemplate != null) {
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBanner(HomeBannerPresenter.this, adTemplate, false);
                    }
                });
                Logger2.debug(TAG, decodeString(59, 118, 3721));
                HomeApkBannerCache.getInstance().markShown(AdInfoHelper.getAppPackageName(AdInfoHelper2.getAdInfo(adTemplate)));
                long durationTime = ConfigManager2.ConfigItems.installActivateReminderConfig.getShowDuration();
                // Schedules the automatic hide for the configured display duration.
                delayHandler.sendEmptyMessageDelayed(8888, durationTime);
            } else {
                // 检测是否展示刚安装完成的应用
                AdTemplate secondaryTemplate = HomeApkBannerCache.getInstance().loadSecondaryTemplate();
                // The secondary template is consulted only when no primary one exists; if both are
                // null, nothing is shown or scheduled.
                if (secondaryTemplate != null) {
                    ThreadUtils2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBanner(HomeBannerPresenter.this, secondaryTemplate, true);
                        }
                    });
                    Logger2.debug(TAG, decodeString(118, 178, 7169));
                    HomeApkBannerCache.getInstance().markShown(AdInfoHelper.getAppPackageName(AdInfoHelper2.getAdInfo(secondaryTemplate)));
                    long durationTime = ConfigManager2.ConfigItems.installActivateReminderConfig.getShowDuration();
                    delayHandler.sendEmptyMessageDelayed(8888, durationTime);
                }
            }
        } else if (what == 8888) {
            // Hiding is posted to the UI thread because animateBanner touches views.
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissBanner(HomeBannerPresenter.this);
                }
            });
            Logger2.debug(TAG, decodeString(178, 223, 1516));
        }
    }

    /**
     * A running set is cancelled first. Its listeners are removed before cancel so that its
     * onAnimationCancel cannot flip visibility or bannerShowing after the new animation takes
     * over.
     */
    public void animateBanner(final boolean appear) {
        if (bannerView == null) {
            return;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        String TAG = decodeString(223, 252, 9799) + appear;
        Logger2.debug(decodeString(252, 273, 9349), TAG);

        // Shows move to 0 over 300ms and hides move to translationOffset over 260ms, always
        // starting from the current translation.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(bannerView, View.TRANSLATION_Y.getName(), appear ? 0 : translationOffset);
        contentAnimator.setDuration(appear ? 300 : 260);
        animatorSet.playTogether(
                contentAnimator
        );
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // A hide makes the view invisible and clears bannerShowing only at the end, so the
                // banner stays visible while it slides out.
                if (!appear) {
                    bannerView.setVisibility(View.INVISIBLE);
                    homeStateConfig.slideConfig.bannerShowing = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                // A cancelled show ends invisible and a cancelled hide stays visible, with
                // bannerShowing set to match.
                bannerView.setVisibility(appear ? View.INVISIBLE : View.VISIBLE);
                homeStateConfig.slideConfig.bannerShowing = !appear;
            }

            @Override
            public void onAnimationPause(Animator animator) {
                super.onAnimationPause(animator);
                bannerView.setVisibility(appear ? View.INVISIBLE : View.VISIBLE);
                homeStateConfig.slideConfig.bannerShowing = !appear;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // A show makes the view visible at the start so it can be seen while it slides in.
                if (appear) {
                    bannerView.setVisibility(View.VISIBLE);
                    homeStateConfig.slideConfig.bannerShowing = true;
                }
            }
        });

        animatorSet.start();
    }

    /**
     * Looks up the stub and sets the default offset; updateTopMargin in onBind may enlarge the
     * offset.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        bannerStub = findViewById(R.id.ksad_home_banner_layout_vs);
        translationOffset = -DensityUtil.dip2px(getContext(), 100F);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Dropping pending 6666 and 8888 messages stops any show or hide after unbind.
        delayHandler.removeCallbacksAndMessages(null);
        if (downloadTask != null) {
            downloadTask.release();
        }

        // Expired cache entries are cleared off the calling thread.
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                HomeApkBannerCache.getInstance().clearExpired();
            }
        });
    }
}
