/*
 * Builds the app-info areas of a reward ad, each pairing a native AppInfoCard with an H5 page in a
 * KsAdWebView that may replace it. onBind prepares the reward items, then binds the activity area
 * and, only when a network is connected, inflates and binds the card area; both areas route clicks
 * to mRewardContext.handleClick. Each WebCardPresenter wires a JsBridge to its web view, loads the
 * ad's H5 URL and shows either the page or the native view, whichever the page state or a
 * one-second timeout decides first. onUnbind releases both bridges and clears the shared reward
 * items.
 */
package com.kwad.sdk.reward.presenter.apkinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calralin.download.network.NetworkUtils;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.handler.ConfigFallbackHandler;
import com.kwad.sdk.core.webview.jshandler.JsAdStatusHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.core.webview.jshandler.JsDownloadHandler;
import com.kwad.sdk.core.webview.jshandler.JsEvents;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageInfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.JsStatusHandler;
import com.kwad.sdk.core.webview.jshandler.PageStatusJsHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.card.AppInfoCard;
import com.kwad.sdk.reward.items.RewardItemsProvider;
import com.kwad.sdk.reward.kwai.items.KwaiRewardItems;
import com.kwad.sdk.reward.presenter.BaseApkInfoPresenter;
import com.kwad.sdk.utils.StringUtils2;
import com.kwad.sdk.utils.ThreadUtils2;
import com.kwad.sdk.utils.WebViewUtils;
import com.kwad.sdk.widget.KSFrameLayout;
import com.youxiao.ssp.R;

/**
 * Presenter that owns both app-info areas and acts as the JS event and card click listener handed
 * to its web presenters and native cards.
 */
public class ApkInfoPresenter extends RewardPresenter
        implements JsEvents.Listener, AppInfoCard.OnCardClickListener {
    /**
     * Encoded text for this class's log tags and messages, read only through decode with matching
     * bounds and key.
     */
    private static short[] stringData = {7472, 7453, 7442, 7448, 7468, 7453, 7451, 7449, 7475, 7436, 7449, 7442, 7464, 7453,
            7439, 7447, 7468, 7438, 7449, 7439, 7449, 7442, 7432, 7449, 7438, 5037, 5034, 5037, 5040, 4998, 5035, 5040,
            5040, 5035, 5033, 4997, 5031, 5040, 5037, 5035, 5034, 4998, 5029, 5046, 5092, 5047, 5031, 5046, 5025, 5025,
            5034, 5092, 5037, 5047, 5092, 5036, 5035, 5046, 5037, 5054, 5035, 5034, 5040, 5029, 5032, 6098, 6143, 6128,
            6138, 6094, 6143, 6137, 6139, 6097, 6126, 6139, 6128, 6090, 6143, 6125, 6133, 6094, 6124, 6139, 6125, 6139,
            6128, 6122, 6139, 6124, 5696, 5697, 5741, 5702, 5697, 5707, 2147, 2126, 2113, 2123, 2175, 2126, 2120, 2122,
            2144, 2143, 2122, 2113, 2171, 2126, 2140, 2116, 2175, 2141, 2122, 2140, 2122, 2113, 2139, 2122, 2141, 638,
            639, 580, 639, 627, 632, 639, 629};

    /**
     * Card-area views and presenter; they stay null when the card is disabled or no network is
     * connected, which is why onUnbind checks for null.
     */
    public ViewGroup cardNativeContainer;
    public AppInfoCard cardNativeHelper;

    public WebCardPresenter cardWebPresenter;

    /**
     * Activity-area counterparts, created on every onBind where the card is enabled.
     */
    public ViewGroup activityNativeContainer;
    public AppInfoCard activityNativeHelper;

    public ActivityWebPresenter activityWebPresenter;

    /**
     * Created in onBind and also published on mRewardContext so other presenters can reach it
     * until onUnbind clears it.
     */
    public KwaiRewardItems downloadHelper;

    // Decodes the slice [start, end) of stringData with the given XOR key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (stringData[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Child presenter whose visibility is GONE when the card is disabled or a network is
     * connected, and VISIBLE only when the card is enabled and no network is connected.
     */
    public static class ApkInfoVisibilityPresenter extends BaseApkInfoPresenter {
        private ApkInfoVisibilityPresenter() {
        }

        @Override
        public int getVisibility() {
            Context context = getContext();
            if (!isCardEnabled()) {
                return View.GONE;
            }
            if (NetworkUtils.isNetworkConnected(context)) {
                return View.GONE;
            }
            return View.VISIBLE;
        }
    }

    /**
     * Registers the visibility child so it is bound alongside this presenter.
     */
    public ApkInfoPresenter() {
        addPresenter(new ApkInfoVisibilityPresenter());
    }

    /**
     * Marker type with no methods; setListener only stores the instance.
     */
    public interface CardListener {

    }

    /**
     * Drives one H5 area: binds page context, loads the URL, registers JS handlers and switches
     * between the web view and its native fallback view.
     */
    public static class WebCardPresenter implements JsDialogHandler.JsDialogListener,
            JsStateHandler.JsStateListener {
        private static short[] stringData = {8559, 8531, 8517, 8525, 8549, 8512, 4574, 4569, 4574, 4547, 4503, 4546, 4549, 4571,
                4493, 4503, 3834, 3799, 3800, 3794, 3814, 3799, 3793, 3795, 3833, 3782, 3795, 3800, 3810, 3799, 3781,
                3805, 3814, 3780, 3795, 3781, 3795, 3800, 3778, 3795, 3780, 5470, 5471, 5488, 5461, 5495, 5443, 5456,
                5468, 5460, 5479, 5456, 5469, 5464, 5461, 5393, 5387, 5393, 9468, 9425, 9438, 9428, 9440, 9425, 9431,
                9429, 9471, 9408, 9429, 9438, 9444, 9425, 9411, 9435, 9440, 9410, 9429, 9411, 9429, 9438, 9412, 9429,
                9410, 4924, 4920, 4902, 4923, 4908, 4903, 4888, 4906, 4909, 4889, 4902, 4906, 4920, 4981, 4975, 7583,
                7602, 7613, 7607, 7555, 7602, 7604, 7606, 7580, 7587, 7606, 7613, 7559, 7602, 7584, 7608, 7555, 7585,
                7606, 7584, 7606, 7613, 7591, 7606, 7585, 1352, 1309, 1304, 1292, 1289, 1308, 1293, 1336, 1289, 1295,
                1293, 1339, 1308, 1289, 1308, 1309, 1307, 1362, 1352, 3593, 3620, 3627, 3617, 3605, 3620, 3618, 3616,
                3594, 3637, 3616, 3627, 3601, 3620, 3638, 3630, 3605, 3639, 3616, 3638, 3616, 3627, 3633, 3616, 3639};
        /**
         * Page context shared by every registered JS handler, so it must be built by
         * bindWebViewData before registerJsHandlers runs.
         */
        public JsPageContext webViewData;
        public JsBridge jsBridge;
        public JsStatusHandler jsStateHandler;
        public CardListener listener;
        @Nullable
        public AdTemplate adTemplate;
        /**
         * Set by whichever of onStateChanged or the one-second timeout runs first, so later ones
         * make no further visibility change.
         */
        public boolean pageLoaded = false;
        public View cardView;
        public KsAdWebView webView;
        public JsEvents.Listener callback;

        // Decodes the slice [start, end) of stringData with the given XOR key
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (stringData[start + index] ^ key);
            }
            return new String(chars);
        }

        public WebCardPresenter(KsAdWebView webView,
                                View cardView, JsEvents.Listener callback) {
            this.cardView = cardView;
            this.webView = webView;
            this.callback = callback;
        }

        /**
         * Shows the native view, if one was given, and hides the web view, so exactly one of them
         * remains visible.
         */
        private void showFallbackView() {
            if (cardView != null) {
                cardView.setVisibility(View.VISIBLE);
            }
            setWebViewVisible(false);
        }

        public void setListener(CardListener listener) {
            this.listener = listener;
        }

        /**
         * Fills a fresh page context with the template, container and web view; page and event
         * listeners are left null and the context is enabled.
         */
        private void bindWebViewData(AdTemplate adTemplate, ViewGroup container) {
            webViewData = new JsPageContext();
            webViewData.setAdTemplate(adTemplate);
            webViewData.pageType = 0;
            webViewData.pageListener = null;
            webViewData.container = container;
            webViewData.webView = webView;
            webViewData.jsEventListener = null;
            webViewData.enabled = true;
        }

        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
        private void loadUrl(String url) {
            // A null or empty URL goes straight to the native view and no bridge is created.
            if (StringUtils2.isNullOrEmpty(url)) {
                showFallbackView();
                return;
            }
            // Drops any earlier bridge first, so a repeated load does not leave two bridges tied
            // to the same web view.
            releaseJsBridge();
            WebViewUtils.initWebView(webView);
            // An HTTP error logs the code and description and switches to the native view; start
            // and finish callbacks do nothing.
            webView.setHttpErrorListener(new KsAdWebView.HttpErrorListener() {
                private final short[] stringData = {731, 730, 742, 721, 727, 721, 733, 706, 721, 720, 764, 704, 704, 708, 753,
                        710, 710, 731, 710, 654, 660, 9454, 9442, 8219, 8246, 8249, 8243, 8199, 8246, 8240, 8242, 8216,
                        8231, 8242, 8249, 8195, 8246, 8228, 8252, 8199, 8229, 8242, 8228, 8242, 8249, 8227, 8242, 8229};

                // Decodes the slice [start, end) of stringData with the given XOR key
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (stringData[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onLoadStart() {

                }

                @Override
                public void onReceivedError(int errorCode, String description, String failingUrl) {
                    String msg = decode(0, 21, 692) + errorCode + decode(21, 23, 9410) + description;
                    Logger2.debug(decode(23, 48, 8279), msg);
                    showFallbackView();
                }

                @Override
                public void onLoadFinish() {

                }
            });
            // The bridge is created and given its handlers before being exposed to the page, so
            // scripts that run on load find every handler registered.
            jsBridge = new JsBridge(webView);
            registerJsHandlers(jsBridge);
            webView.addJavascriptInterface(jsBridge, decode(0, 6, 8484));
            webView.loadUrl(url);
            // Falls back to the native view if the page has not reported its state within one second
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pageLoaded) {
                        pageLoaded = true;
                        WebCardPresenter.this.showFallbackView();
                    }
                }
            }, null, 1000L);

        }


        /**
         * Registers the handlers that read or act on webViewData; the download handler gets no
         * DownloadHelper and sends events to callback.
         */
        private void registerJsHandlers(JsBridge jsBridge) {
            jsBridge.registerHandler(new JsDownloadHandler(webViewData, (DownloadHelper) null, callback));
            jsBridge.registerHandler(new JsPageInfoHandler(webViewData));
            jsBridge.registerHandler(new JsAdStatusHandler(webViewData));
            // Routes page state reports to onStateChanged on this presenter.
            jsBridge.registerHandler(new JsStateHandler(this));
            // Kept in a field as well as registered, so the handler instance stays reachable from
            // this presenter.
            this.jsStateHandler = new JsStatusHandler();
            jsBridge.registerHandler(jsStateHandler);
            jsBridge.registerHandler(new JsPageHandler(webViewData));
            jsBridge.registerHandler(new PageStatusJsHandler(webViewData));
            jsBridge.registerHandler(new ConfigFallbackHandler());
            jsBridge.registerHandler(new JsDialogHandler(webViewData, this));
        }

        /**
         * Destroys and forgets the bridge; safe to call repeatedly since it only acts when a
         * bridge exists.
         */
        private void releaseJsBridge() {
            if (jsBridge != null) {
                jsBridge.destroy();
                jsBridge = null;
            }
        }

        /**
         * Resolves the H5 URL from the template's ad info; a null or empty result triggers the
         * fallback in loadUrl.
         */
        public String getTemplateData(AdTemplate adTemplate) {
            return AdInfoHelper.getH5Url(AdInfoHelper2.getAdInfo(adTemplate));
        }

        /**
         * Entry point for a web area: binds data, resolves the URL, logs it and loads it, in this
         * order because loadUrl needs webViewData.
         */
        public void bindTemplate(final AdTemplate adTemplate, ViewGroup container) {
            if (webView != null) {
                // Color 0 is fully transparent, and the background alpha is cleared too, so
                // nothing is drawn behind the page content.
                webView.setBackgroundColor(0);
                if (webView.getBackground() != null) {
                    webView.getBackground().setAlpha(0);
                }
            }
            this.adTemplate = adTemplate;
            bindWebViewData(adTemplate, container);
            String templateData = getTemplateData(adTemplate);
            String msg = decode(6, 16, 4535) + templateData;
            Logger2.debug(decode(16, 41, 3766), msg);
            loadUrl(templateData);
        }

        @Override
        public void onDialogShow(@NonNull JsDialogHandler.JsDialogParam params) {
            String msg = decode(41, 58, 5425) + params.toJson();
            Logger2.debug(decode(58, 83, 9392), msg);
        }

        /**
         * Acts on the first state report only; state 1 shows the web view and any other value
         * shows the native view.
         */
        @Override
        public void onStateChanged(int stateCode) {
            if (pageLoaded) {
                return;
            }
            pageLoaded = true;
            String msg = getClass().getName() + decode(123, 142, 1384) + stateCode;
            Logger2.debug(decode(142, 167, 3653), msg);
            if (stateCode == 1) {
                setWebViewVisible(true);
            } else {
                showFallbackView();
            }
        }

        /**
         * Logs the requested visibility and then applies VISIBLE or GONE; with no web view it only
         * logs.
         */
        public void setWebViewVisible(boolean visible) {
            String msg = decode(83, 98, 4943) + visible;
            Logger2.debug(decode(98, 123, 7635), msg);
            if (webView == null) {
                return;
            }
            webView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Activity-area variant that adds no behavior to WebCardPresenter.
     */
    public static class ActivityWebPresenter extends WebCardPresenter {
        public ActivityWebPresenter(KsAdWebView webView, View cardView,
                                    JsEvents.Listener callback) {
            super(webView, cardView, callback);
        }
    }


    /**
     * JS events from the download handler are received here and ignored.
     */
    @Override
    public void onJsEvent(@Nullable JsEvents.Event event) {

    }

    /**
     * The card's install action triggers the same click handling as tapping either native
     * container.
     */
    @Override
    public void onInstallClick(AppInfoCard cardHelper, View v) {
        mRewardContext.handleClick(getContext(), 1, 1);
    }

    /**
     * When the card is disabled, nothing below runs and every view field stays null.
     */
    @Override
    public void onBind() {
        super.onBind();
        Logger2.debug(decode(65, 90, 6046), decode(90, 96, 5679));
        if (!isCardEnabled()) {
            return;
        }
        // Reward items are prepared before any card binds, so the cards can use them through
        // mRewardContext.
        downloadHelper = RewardItemsProvider.create();
        mRewardContext.kwaiRewardItems = downloadHelper;
        downloadHelper.prepare();

        AdBaseFrameLayout rootContainer = findViewById(R.id.ksad_root_container);

        activityNativeContainer = findViewById(R.id.ksad_activity_apk_info_area_native);
        // Tapping anywhere on the native container counts as an ad click, the same as the install
        // action.
        activityNativeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRewardContext.handleClick(getContext(), 1, 1);
            }
        });
        activityNativeHelper = new AppInfoCard(activityNativeContainer);
        activityNativeHelper.setListener(this);
        // The activity card binds with false while the card area below binds with true.
        activityNativeHelper.bind(mRewardContext.adTemplate, false);

        KSFrameLayout videoContainer = findViewById(R.id.ksad_activity_apk_info_webview_container);
        // Height is not derived from width for this container.
        videoContainer.setWidthBasedRatio(false);
        KsAdWebView webView = findViewById(R.id.ksad_activity_apk_info_webview);
        // The native container doubles as the fallback view, so the page replaces it only after a
        // state of 1.
        activityWebPresenter = new ActivityWebPresenter(webView, activityNativeContainer, this);
        activityWebPresenter.bindTemplate(mRewardContext.adTemplate, rootContainer);

        // The card area is built last and only when a network is connected.
        initApkInfoCard(rootContainer);
    }

    private void initApkInfoCard(AdBaseFrameLayout rootContainer) {
        // Without a network, the card area's stub stays uninflated and its fields remain null.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            Logger2.debug(decode(0, 25, 7548), decode(25, 65, 5060));
            return;
        }
        ViewStub apkInfoStub = findViewById(R.id.ksad_reward_apk_info_stub);
        // The lookups below run after the stub is inflated.
        apkInfoStub.inflate();

        KSFrameLayout apkInfoCardContainer = findViewById(R.id.ksad_reward_apk_info_card_root);
        apkInfoCardContainer.setRadius(getContext().getResources().getDimension(R.dimen.ksad_reward_apk_info_card_step_icon_radius));
        final int stepCount = mRewardContext.adTemplate.adInfoList.size();
        // Ratio is cleared and an explicit height set instead.
        apkInfoCardContainer.setRatio(0);
        // Example: an empty adInfoList gives 136 dp and one with three entries gives 155 dp,
        // converted to pixels for this screen's density.
        float height = stepCount == 0 ? 136 : 155;
        DensityUtil.setViewHeight(apkInfoCardContainer, DensityUtil.dip2px(getContext(), height));

        cardNativeContainer = findViewById(R.id.ksad_reward_apk_info_card_native_container);
        cardNativeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRewardContext.handleClick(getContext(), 1, 1);
            }
        });
        cardNativeHelper = new AppInfoCard(cardNativeContainer);
        cardNativeHelper.setListener(this);
        cardNativeHelper.bind(mRewardContext.adTemplate, true);

        KsAdWebView apkInfoWebView = findViewById(R.id.ksad_reward_apk_info_card_h5);
        cardWebPresenter = new WebCardPresenter(apkInfoWebView, cardNativeContainer, this);
        // Passes an empty CardListener, which is only stored.
        cardWebPresenter.setListener(new CardListener() {
        });
        cardWebPresenter.bindTemplate(mRewardContext.adTemplate, rootContainer);
    }

    /**
     * Releases bridges before dropping the presenters so the web views no longer reach them;
     * presenters missing after an early return in onBind are skipped.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        Logger2.debug(decode(96, 121, 2095), decode(121, 129, 529));
        // Both web presenters release their bridges and their references are dropped.
        if (cardWebPresenter != null) {
            cardWebPresenter.releaseJsBridge();
            cardWebPresenter = null;
        }
        if (activityWebPresenter != null) {
            ((WebCardPresenter) activityWebPresenter).releaseJsBridge();
            activityWebPresenter = null;
        }
        // Clears the shared reference set in onBind so other presenters stop using these reward
        // items.
        mRewardContext.kwaiRewardItems = null;
    }

}
