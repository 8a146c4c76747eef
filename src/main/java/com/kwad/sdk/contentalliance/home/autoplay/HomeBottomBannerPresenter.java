/*
 * Shows a WebView-rendered banner ad at the bottom of the home slide pager. When a page is
 * selected, or the data controller finishes a load with state 0, it reads the current pager item's
 * template and requests an ad from that item's scene, but only if banners are enabled for it and
 * none is showing. A returned ad inflates the banner once, gets a fresh DownloadHelper and
 * JsBridge, and loads the ad's banner URL. The page reports its state through the bridge, and
 * state 1 slides the banner in. Close, install or a timed handler message slide it out, and the
 * shared slideConfig.bannerShowing flag blocks new requests while a banner is up.
 */
package com.kwad.sdk.contentalliance.home.autoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.home.ContentPagePresenter;
import com.kwad.sdk.contentalliance.home.HomeSlideConfig;
import com.kwad.sdk.contentalliance.home.HomeStateConfig;
import com.kwad.sdk.contentalliance.home.feed.HomeDataController;
import com.kwad.sdk.contentalliance.home.feed.HomeDataListener;
import com.kwad.sdk.contentalliance.home.feed.HomeListenerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.request.AdRequestManager;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.handler.ConfigFallbackHandler;
import com.kwad.sdk.core.webview.jshandler.CardJsHandler;
import com.kwad.sdk.core.webview.jshandler.ClickJsHandler;
import com.kwad.sdk.core.webview.jshandler.CloseJsHandler;
import com.kwad.sdk.core.webview.jshandler.ConvertJsHandler;
import com.kwad.sdk.core.webview.jshandler.ExtraJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.core.webview.jshandler.JsDownloadHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageInfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.PageDataJsHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.ThreadUtils2;
import com.kwad.sdk.utils.WeakHandler;
import com.kwad.sdk.utils.WebViewUtils;
import com.youxiao.ssp.R;

import org.json.JSONObject;

/**
 * 首页底部Banner广告：在页面切换或数据加载后请求广告，
 * 用WebView加载Banner页面，并负责其显示、隐藏和下载回调
 */
public class HomeBottomBannerPresenter extends ContentPagePresenter implements WeakHandler.HandlerCallback {

    /**
     * Read only through decodeString, in slices given by a start and end index and paired with a
     * per-call XOR key; the index ranges used across the class run from 0 to 356 with no gaps.
     */
    private static short[] ENCODED_STRINGS = {9724, 9725, 9667, 9714, 9716, 9718, 9669, 9722, 9696, 9722, 9713, 9727, 9718, 9651,
            9697, 9718, 9714, 9727, 9667, 9724, 9696, 9722, 9703, 9722, 9724, 9725, 9646, 6883, 6852, 6854, 6862, 6889,
            6852, 6879, 6879, 6852, 6854, 6890, 6863, 6889, 6858, 6853, 6853, 6862, 6873, 6907, 6873, 6862, 6872, 6862,
            6853, 6879, 6862, 6873, 4158, 4121, 4123, 4115, 4148, 4121, 4098, 4098, 4121, 4123, 4151, 4114, 4148, 4119,
            4120, 4120, 4115, 4100, 4134, 4100, 4115, 4101, 4115, 4120, 4098, 4115, 4100, 1480, 1487, 1480, 1493, 1526,
            1476, 1475, 1527, 1480, 1476, 1494, 1409, 1479, 1472, 1480, 1485, 1421, 1409, 1491, 1476, 1472, 1490, 1486,
            1487, 1435, 1409, 1492, 1491, 1485, 1409, 1480, 1490, 1409, 1476, 1484, 1489, 1493, 1496, 1409, 6024, 6068,
            6050, 6058, 6018, 6055, 5548, 5553, 5557, 5565, 5559, 5549, 5548, 9806, 9747, 9795, 9812, 9812, 9801, 9812,
            5189, 5214, 5186, 5199, 5208, 5209, 9720, 9699, 9700, 9724, 9643, 9724, 9710, 9705, 9672, 9706, 9721, 9711,
            9643, 9709, 9706, 9698, 9703, 9639, 9643, 9721, 9710, 9706, 9720, 9700, 9701, 9649, 9643, 8924, 8955, 8953,
            8945, 8918, 8955, 8928, 8928, 8955, 8953, 8917, 8944, 8918, 8949, 8954, 8954, 8945, 8934, 8900, 8934, 8945,
            8935, 8945, 8954, 8928, 8945, 8934, 8330, 8335, 8361, 8330, 8325, 8325, 8334, 8345, 8376, 8322, 8337, 8334,
            8383, 8338, 8347, 8334, 4349, 4344, 4318, 4349, 4338, 4338, 4345, 4334, 4296, 4325, 4332, 4345, 638, 601,
            603, 595, 628, 601, 578, 578, 601, 603, 631, 594, 628, 599, 600, 600, 595, 580, 614, 580, 595, 581, 595,
            600, 578, 595, 580, 5301, 5308, 5299, 5305, 5297, 5304, 5264, 5294, 5306, 5373, 5264, 5262, 5274, 5250,
            5279, 5276, 5267, 5267, 5272, 5263, 5250, 5262, 5269, 5266, 5258, 5250, 5273, 5256, 5263, 5276, 5257, 5268,
            5266, 5267, 5373, 5301, 5300, 5305, 5304, 5279, 5308, 5299, 5299, 5304, 5295, 4599, 4602, 4577, 4577, 4602,
            4600, 4547, 4604, 4592, 4578, 4564, 4603, 4604, 4600, 4596, 4577, 4592, 4533, 4542, 4533, 4604, 4582, 4550,
            4605, 4602, 4578, 4533, 4527, 4533, 5499, 5468, 5470, 5462, 5489, 5468, 5447, 5447, 5468, 5470, 5490, 5463,
            5489, 5458, 5469, 5469, 5462, 5441, 5475, 5441, 5462, 5440, 5462, 5469, 5447, 5462, 5441};

    @Nullable // 当前Banner展示的广告
    public AdTemplate adTemplate;
    public ViewStub bannerStub;
    public View bannerView;
    public AnimatorSet animatorSet;
    public WeakHandler weakHandler;
    /**
     * Pixel offset on the Y axis that the banner slides to when hidden, set in onCreate from
     * 100dp, so the hidden banner sits 100dp below its laid-out place.
     */
    public int translationDistance;

    /**
     * Unlike adTemplate, this is the pager item the ad request is built from, not the ad that
     * comes back from that request.
     */
    public AdTemplate currentAd; // 当前滑动到的内容
    public HomeSlideConfig homeContext;
    public HomeDataController pageDataManager;

    /**
     * Reset to -1 before each banner URL load, so a state reported for an earlier ad cannot count
     * for the new page; only the value 1 makes the banner show.
     */
    public int pageState = -1; // Banner页面的状态
    public SlidePlayViewPager viewPager;

    public AdBaseFrameLayout rootContainer;
    public WebView webView;
    public JsPageContext jsContext;
    public DownloadHelper downloadHelper;

    public JsBridge jsBridge;
    /**
     * Kept in a field, unlike the other handlers, so setBannerVisible can tell the page when the
     * banner starts and ends showing or hiding.
     */
    public CardJsHandler feedbackJsHandler;

    // 解码混淆过的字符串
    private static String decodeString(int start, int end, int key) {
        // Characters are taken from index start (inclusive) to end (exclusive), each XORed with
        // key; decodeString(120, 126, k) yields 6 characters, and end below start throws when the
        // array is sized.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_STRINGS[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        bannerStub = (ViewStub) this.findViewById(R.id.ksad_home_bottom_banner_layout_vs);

        rootContainer = (AdBaseFrameLayout) this.findViewById(R.id.ksad_home_root_container);

        viewPager = (SlidePlayViewPager) this.findViewById(R.id.ksad_slide_play_view_pager);

        // Converted once here because setBannerVisible reads it on every hide animation.
        translationDistance = DensityUtil.dip2px(getContext(), 100.0F);

        // The handler calls back into handleMessage on this presenter, which is where the timed
        // auto-hide message is handled.
        weakHandler = new WeakHandler(this);
    }

    @Override
    public void onBind() {
        super.onBind();

        homeContext = homeStateConfig.slideConfig;
        pageDataManager = homeStateConfig.dataController;
        // Needs viewPager and the other views found in onCreate, so onCreate must run before
        // onBind; every listener added here is removed again in onUnbind.
        pageDataManager.addListener(pageStateListener);

        viewPager.addPageChangeListener(pageChangeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        if (null != downloadHelper) {
            // Releasing the helper here and the bridge next drops the current ad's download
            // listener and JavaScript handlers before the presenter is reused.
            downloadHelper.release();
        }

        releaseJsBridge();

        if (null != animatorSet) {
            // Listeners are removed after the cancel, so the set's own cancel callback still runs
            // once before the set is dropped.
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }

        pageDataManager.removeListener(pageStateListener);

        viewPager.removePageChangeListener(pageChangeListener);

        // A null token clears every pending message, including the auto-hide one, so it cannot
        // fire hideBanner after unbind.
        weakHandler.removeCallbacksAndMessages(null);
    }

    public HomeDataListener pageStateListener = new HomeListenerAdapter() {
        @Override
        public void onLoadFinish(boolean force, final int pageState) {
            super.onLoadFinish(force, pageState);
            // Only load state 0 leads to a request; the 50 ms delay lets the pager settle on its
            // item before updateCurrentAd reads getCurrentItem.
            if (pageState == 0) {
                ThreadUtils2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPageChanged();

                        if (isPageAdValid()) {
                            requestAd();
                        }
                    }
                }, "", 50L);
            }
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onPageChanged();

            if (isPageAdValid()) {
                requestAd();
            }
        }
    };

    /////////////////////////////////////////////////////////////////
    //////////////////////////// 页面状态逻辑：根据页面状态来请求广告，或者展示banner
    /////////////////////////////////////////////////////////////////

    // 页面切换时（上滑下滑）回调
    private void onPageChanged() {
        updateCurrentAd();
    }

    private boolean isPageAdValid() {
        // True only when no banner is showing (a null homeContext counts as not showing),
        // currentAd is non-null and banners are enabled for it; for example, a showing banner
        // makes it false whatever currentAd holds.
        return !(homeContext != null && homeContext.bannerShowing) && (null != currentAd && AdCacheConfig.isBannerEnabled(currentAd));
    }

    // 更新当前滑动到的内容
    private void updateCurrentAd() {
        final SlidePlayViewPager recyclerView = viewPager;
        if (recyclerView == null) {
            currentAd = null;
            return;
        }
        int currentItem = recyclerView.getCurrentItem();
        SlidePlayPagerAdapter adapter = viewPager.getAdapter();
        // The pager item index is mapped to the adapter's own position before the lookup, and that
        // mapped position is what the debug log records.
        int position = adapter.getRealPosition(currentItem);

        currentAd = adapter.getAdTemplate(position);
        String content = decodeString(0, 27, 9619) + position;
        Logger2.debug(decodeString(27, 54, 6827), content);
    }

    // 请求Banner广告
    private void requestAd() {
        // Relies on currentAd being non-null, which both callers ensure by checking isPageAdValid
        // first.
        SceneImpl adScene = currentAd.mAdScene;
        SceneModel scene = new SceneModel(adScene);
        // adScene is already typed SceneImpl, so this test only skips a null scene.
        if (adScene instanceof SceneImpl) { // 透传pageScene
            scene.pageScene = currentAd.mAdScene.getPageScene();
        }

        scene.subPageScene = 108L;
        scene.posId = currentAd.posId;

        // The request is keyed by the photo id of the current content, so each new page can bring
        // its own banner.
        AdRequestManager.loadAd(AdCacheConfig.getPhotoId(currentAd.photoInfo), scene,
                new AdRequestManager.AdLoadListener() {
            private final short[] encodedStrings = {6709, 6674, 6672, 6680, 6719, 6674, 6665, 6665, 6674, 6672, 6716,
                    6681, 6719, 6684, 6675, 6675, 6680, 6671, 6701, 6671, 6680, 6670, 6680, 6675, 6665, 6680, 6671,
                    2711, 2704, 2693, 2710, 2704, 2742, 2689, 2709, 2705, 2689, 2711, 2704, 2725, 2688, 2756, 2699,
                    2698, 2721, 2710, 2710, 2699, 2710};

            private String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(int code, String msg) {
                Logger2.debug(decodeString(0, 27, 6781), decodeString(27, 49, 2788));
            }

            @Override
            public void onSuccess(long requestNo, AdTemplate adTemplate) {
                // Responses that are null or not an ad are dropped without a log.
                if (adTemplate == null || !AdInfoHelper2.isAd(adTemplate)) {
                    return;
                }
                // Checked again because, while the request was running, another banner may have
                // started showing or the current page may have changed.
                if (isPageAdValid()) {
                    showAd(adTemplate);
                }
            }
        });
    }


    /////////////////////////////////////////////////////////////////
    //////////////////////////// Banner广告的绑定
    /////////////////////////////////////////////////////////////////

    @UiThread
    private void showAd(AdTemplate adTemplate) {
        bindAd(adTemplate);
    }

    /**
     * 加载广告后触发广告数据绑定逻辑
     *
     * @param adTemplate 加载进来的广告
     */
    @UiThread
    private void bindAd(@Nullable AdTemplate adTemplate) {
        if (adTemplate == null) {
            return;
        }
        if (!AdInfoHelper2.isAd(adTemplate)) {
            return;
        }
        // The stub can inflate only once, so the inflated view is kept and reused for every later
        // ad.
        if (bannerView == null && bannerStub != null) {
            bannerView = bannerStub.inflate();
        }
        if (bannerView == null) {
            return;
        }

        webView = (WebView) bannerView.findViewById(R.id.ksad_home_bottom_ad_banner_web);
        webView.setBackgroundColor(Color.TRANSPARENT);
        this.adTemplate = adTemplate;
        if (null != downloadHelper) {
            // The helper for the previous ad is released first, so its download listener does not
            // keep reacting after the banner moves to the new ad.
            downloadHelper.release();
        }
        downloadHelper = new DownloadHelper(adTemplate);

        downloadHelper.addDownloadListener(downloadListener);
        // Must come after downloadHelper is set, because loadBannerUrl builds the bridge handlers
        // that take this helper.
        loadBannerUrl();
    }

    /**
     * 广告下载回调
     */
    public KsAppDownloadListener downloadListener = new KsAppDownloadListener() {
        // 开始下载，移除隐藏回调
        @Override
        public void onDownloadStarted() {
            // Clearing every pending message cancels the scheduled auto-hide, so the banner stays
            // up while the download runs.
            getBannerHandler().removeCallbacksAndMessages(null);
        }

        // 安装成功，隐藏Banner
        @Override
        public void onInstalled() {
            hideBanner();
        }

        @Override
        public void onDownloadFinished() {
        }

        @Override
        public void onDownloadFailed() {
        }

        @Override
        public void onProgressUpdate(int progress) {
        }

        @Override
        public void onIdle() {
        }
    };


    /////////////////////////////////////////////////////////////////
    //////////////////////////// Banner广告的加载：处理JS回调
    /////////////////////////////////////////////////////////////////

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void initWebView() {
        // Each bind replaces the bridge, so the previous one is destroyed first and its handlers
        // stop answering the old page.
        releaseJsBridge();

        WebViewUtils.initWebView(webView);

        jsBridge = new JsBridge(webView);

        registerJsHandlers(jsBridge);
        // The bridge is exposed to page scripts only after all handlers are registered, so calls
        // made during page load can reach them.
        webView.addJavascriptInterface(jsBridge, decodeString(120, 126, 6083));
    }

    /**
     * 初始化Banner web-view上下文信息
     */
    private void initAdState() {
        jsContext = new JsPageContext();
        jsContext.setAdTemplate(adTemplate);
        jsContext.pageType = 0;
        // Both container references point at the same home root view.
        jsContext.rootContainer = jsContext.adBaseFrameLayout = rootContainer;
        jsContext.webView = webView;
        jsContext.enabled = true;
    }

    private void releaseJsBridge() {
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
    }

    /**
     * 注册JS调用Native的处理器
     */
    private void registerJsHandlers(JsBridge jsBridge) {
        // Every handler here takes the current jsContext and downloadHelper, so initAdState and
        // the helper setup in bindAd must run before this.
        jsBridge.registerHandler(new JsPageInfoHandler(jsContext));

        jsBridge.registerHandler(new PageDataJsHandler(jsContext));

        jsBridge.registerHandler(new ClickJsHandler(jsContext, downloadHelper, null));

        jsBridge.registerHandler(new JsStateHandler(playTimeCallback));

        jsBridge.registerHandler(new ExtraJsHandler(jsContext, downloadHelper));

        jsBridge.registerHandler(new JsPageHandler(jsContext));

        jsBridge.registerHandler(new CloseJsHandler(closeCallback));

        jsBridge.registerHandler(new JsDownloadHandler(jsContext, downloadHelper, null));

        jsBridge.registerHandler(new ConvertJsHandler(jsContext, downloadHelper, null));

        jsBridge.registerHandler(new JsDialogHandler(jsContext, null));

        feedbackJsHandler = new CardJsHandler();
        jsBridge.registerHandler(feedbackJsHandler);

        jsBridge.registerHandler(new ConfigFallbackHandler());
    }

    // Banner页面状态的回调，状态为1时展示banner
    public JsStateHandler.JsStateListener playTimeCallback = new JsStateHandler.JsStateListener() {
        @Override
        public void onStateChanged(int pageStatus) {
            pageState = pageStatus;

            if (getPageState() == 1) {
                showBanner();
                // 按配置的秒数后隐藏
                getBannerHandler().sendEmptyMessageDelayed(MSG_AD_HIDE, ConfigManager2.getBannerShowSeconds() * 1000);
            } else {
                // Any state other than 1 is only logged, and the banner keeps whatever visibility
                // it had.
                logPageState();
            }
        }
    };

    // 关闭回调，隐藏Banner
    public CloseJsHandler.CloseListener closeCallback = new CloseJsHandler.CloseListener() {
        @Override
        public void onClose(int containerType) {
            hideBanner();
        }
    };

    //////////////////////////////////////////////////////////////////
    /////////////// Banner的加载、显示与隐藏
    //////////////////////////////////////////////////////////////////

    // Banner自动隐藏的消息
    private static final int MSG_AD_HIDE = 8888;

    /**
     * 加载Banner网页
     */
    private void loadBannerUrl() {
        initAdState();

        // Kept invisible until the page reports state 1, so a half-loaded page is never shown.
        bannerView.setVisibility(View.INVISIBLE);

        // 初始化web-view, 加载Banner渲染页面
        initWebView();

        pageState = -1;
        String bannerAdWebUrl = "";
        if (adTemplate != null) {
            // An ad with no banner URL leaves the string empty, which takes the error branch below
            // and loads nothing.
            bannerAdWebUrl = AdInfoHelper2.getAdInfo(adTemplate).adStyleInfo.bannerAdInfo.bannerAdWebUrl;
        }

        if(!TextUtils.isEmpty(bannerAdWebUrl)){
            webView.loadUrl(bannerAdWebUrl);
        } else {
            Logger2.error(decodeString(54, 81, 4214), decodeString(81, 120, 1441));

        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_AD_HIDE) {
            // Fires only if no download started and no close or install hid the banner first,
            // since those clear this message.
            hideBanner();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decodeString(200, 216, 8427), ConfigManager2.getBannerReportValue());
                jsonObject.put(decodeString(216, 228, 4252), ConfigManager2.getBannerReportExtraValue());
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }

            // Reported against adTemplate, the ad last bound, together with the two configured
            // values.
            AdReporter.reportAction(adTemplate, 14,
                    jsonObject.toString());

            Logger2.debug(decodeString(228, 255, 566), decodeString(255, 300, 5341));

        }
    }

    /*
     * 显示Banner
     */
    @UiThread
    private void showBanner() {
        this.setBannerVisible(true);
    }

    /**
     * 隐藏Banner
     */
    @UiThread
    private void hideBanner() {
        this.setBannerVisible(false);
        // 移除自动隐藏的消息
        weakHandler.removeCallbacksAndMessages(null);
    }

    public void setBannerVisible(final boolean isVisible) {
        // A banner that was never inflated has nothing to animate, so the call does nothing.
        if (bannerView == null) {
            return;
        }

        if (null != animatorSet && animatorSet.isRunning()) {
            // Listeners are detached before cancelling so the old set's cancel callback cannot
            // reset visibility or bannerShowing after the new animation begins.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        String content = decodeString(300, 329, 4501) + isVisible;
        Logger2.debug(decodeString(329, 356, 5427), content);

        ObjectAnimator animator = ObjectAnimator.ofFloat(bannerView, View.TRANSLATION_Y.getName(),
                isVisible ? 0 : translationDistance);
        animator.setDuration(isVisible ? 300 : 260);

        animatorSet.playTogether(animator);
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Showing makes the view visible and sets bannerShowing as soon as the animation
                // starts, while hiding clears them only when the animation ends, so the flag
                // counts the banner as up for the whole slide.
                if (isVisible) {
                    getBannerView().setVisibility(View.VISIBLE);
                    getPresenterContext().slideConfig.bannerShowing = true;
                    if (getJsFeedbackHandler() != null) {
                        getJsFeedbackHandler().notifyShowing();
                    }
                } else {
                    if (getJsFeedbackHandler() != null) {
                        getJsFeedbackHandler().notifyHiding();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isVisible) {
                    getBannerView().setVisibility(View.INVISIBLE);
                    getPresenterContext().slideConfig.bannerShowing = false;
                    if (getJsFeedbackHandler() != null) {
                        getJsFeedbackHandler().notifyHidden();
                    }
                } else {
                    if (getJsFeedbackHandler() != null) {
                        getJsFeedbackHandler().notifyShown();
                    }
                }
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                getBannerView().setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
                getPresenterContext().slideConfig.bannerShowing = isVisible;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled animation puts visibility and bannerShowing back to how they were
                // before it started.
                getBannerView().setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
                getPresenterContext().slideConfig.bannerShowing = !isVisible;
            }
        });

        animatorSet.start();
    }

    ////////////////////////////////////////////
    /////////////////////// 各个属性的getter方法
    ////////////////////////////////////////////


    private WeakHandler getBannerHandler() {
        return weakHandler;
    }

    private View getBannerView() {
        return bannerView;
    }

    private HomeStateConfig getPresenterContext() {
        return homeStateConfig;
    }

    private int getPageState() {
        return pageState;
    }

    private CardJsHandler getJsFeedbackHandler() {
        return feedbackJsHandler;
    }

    /**
     * Maps the three state groups (-1, 1, and every other value) to a label for an error log; only
     * called for states other than 1.
     */
    private void logPageState() {
        String state;
        if (pageState == -1) {
            state = decodeString(126, 133, 5592);
        } else if (pageState == 1) {
            state = decodeString(140, 146, 5162);
        } else {
            state = decodeString(133, 140, 9766);
        }

        Logger2.error(decodeString(173, 200, 8852), decodeString(146, 173, 9611) + state);
    }
}
