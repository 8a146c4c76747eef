/*
 * Shows a web card over the horizontal video player when a video ends, using a patch ad fetched
 * near the end of playback. Playback callbacks drive the flow: inside the configured preload
 * window, requestAd loads an ad into the shared DetailModel. On success, loadPatchCard builds a
 * JsPageContext and a JsBridge with its handlers, then loads the card URL into a hidden WebView.
 * The card becomes visible only once playback has ended and the page has reported state 1, and
 * whichever of the two comes last calls updatePlayState. Close and dismiss messages, a template
 * change and a page reset all hide the card and clear the patch ad state.
 */
package com.kwad.horizontal.banner;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.kwad.horizontal.detail.PageEventDispatcher;
import com.kwad.horizontal.detail.DetailModel;
import com.kwad.horizontal.detail.kwai.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayCallback;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.request.AdRequestManager;
import com.kwad.sdk.core.request.model.PageRequest;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.handler.DismissHandler;
import com.kwad.sdk.core.webview.jshandler.CardJsHandler;
import com.kwad.sdk.core.webview.jshandler.ClickJsHandler;
import com.kwad.sdk.core.webview.jshandler.CloseJsHandler;
import com.kwad.sdk.core.webview.jshandler.ConvertJsHandler;
import com.kwad.sdk.core.webview.jshandler.ExtraJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageInfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.PageDataJsHandler;
import com.kwad.sdk.core.webview.jshandler.PageStatusJsHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.utils.WebViewUtils;
import com.youxiao.ssp.R;

import org.json.JSONObject;

public class PlayEndWebCard extends DetailBasePresenter {
    /**
     * Table read by the outer decode below; each call picks a slice by start and end index plus a
     * key, so this one table serves several log tags, log messages and the JS interface name.
     */
    private static short[] encoded = {4450, 4421, 4440, 4419, 4432, 4421, 4420, 4446, 4427, 4422, 4476, 4419, 4430, 4431,
            4421, 4459, 4430, 4463, 4420, 4430, 4477, 4431, 4424, 4474, 4440, 4431, 4441, 4431, 4420, 4446, 4431, 4440,
            796, 795, 782, 797, 795, 829, 778, 798, 794, 778, 796, 795, 847, 1889, 1862, 1883, 1856, 1875, 1862, 1863,
            1885, 1864, 1861, 1919, 1856, 1869, 1868, 1862, 1896, 1869, 1900, 1863, 1869, 1918, 1868, 1867, 1913, 1883,
            1868, 1882, 1868, 1863, 1885, 1868, 1883, 9193, 9198, 9193, 9204, 9175, 9189, 9186, 9174, 9193, 9189, 9207,
            9120, 9190, 9185, 9193, 9196, 9132, 9120, 9202, 9189, 9185, 9203, 9199, 9198, 9146, 9120, 9205, 9202, 9196,
            9120, 9193, 9203, 9120, 9189, 9197, 9200, 9204, 9209, 9120, 7949, 7985, 7975, 7983, 7943, 7970, 6421, 6414,
            6409, 6417, 6449, 6403, 6404, 6437, 6407, 6420, 6402, 6470, 6411, 6454, 6407, 6401, 6403, 6453, 6418, 6407,
            6418, 6403, 6492, 6470, 2436, 2467, 2494, 2469, 2486, 2467, 2466, 2488, 2477, 2464, 2458, 2469, 2472, 2473,
            2467, 2445, 2472, 2441, 2466, 2472, 2459, 2473, 2478, 2460, 2494, 2473, 2495, 2473, 2466, 2488, 2473, 2494,
            1941, 1928, 1932, 1924, 1934, 1940, 1941, 6309, 6392, 6312, 6335, 6335, 6306, 6335, 5701, 5726, 5698, 5711,
            5720, 5721, 3331, 3352, 3359, 3335, 3408, 3335, 3349, 3346, 3379, 3345, 3330, 3348, 3408, 3350, 3345, 3353,
            3356, 3420, 3408, 3330, 3349, 3345, 3331, 3359, 3358, 3402, 3408, 9105, 9142, 9131, 9136, 9123, 9142, 9143,
            9133, 9144, 9141, 9103, 9136, 9149, 9148, 9142, 9112, 9149, 9116, 9143, 9149, 9102, 9148, 9147, 9097, 9131,
            9148, 9130, 9148, 9143, 9133, 9148, 9131};

    /**
     * Found in onCreate and handed to the JsPageContext as both root container and ad frame.
     */
    public AdBaseFrameLayout playerContainer;
    /**
     * Hidden while a card loads and made visible only in updatePlayState; hide checks its
     * visibility before notifying the page.
     */
    public KsAdWebView webView;

    /**
     * Replaced on each card load and destroyed in releaseJsBridge; null before the first load and
     * after unbind.
     */
    public JsBridge jsBridge;
    /**
     * Kept so onUnbind unregisters playListener from the same player it was registered on in
     * onAdTemplateChanged.
     */
    public VideoPlayer sceneController;
    /**
     * Last state the page reported through JsStateHandler; reset to -1 on each card load, and only
     * 1 lets the card show.
     */
    public int playState = -1;
    /**
     * Counts ad requests since the last playback start; requestAd proceeds while it is at most 3,
     * which allows four requests per playback.
     */
    public int retryCount = 0;
    /**
     * Set when a card starts loading; the visibility listener logs the time elapsed since then
     * with each state report.
     */
    public long startTime;
    /**
     * Set when playback reaches its end; it tells the visibility listener that a state report
     * should try to show the card.
     */
    public boolean isShowPending = false;
    public boolean isShowing = false;
    /**
     * Recreated in registerJsHandlers for each bridge and used to tell the page about showing and
     * hiding; null until the first card load.
     */
    public CardJsHandler pageStateListener;
    /**
     * Context shared by the JS handlers; built in initWebCard before the bridge, so each handler
     * gets the current patch ad template.
     */
    public JsPageContext webCardHelper;

    /**
     * A page reset runs the same cleanup as a template change.
     */
    public PlayStateListener reloadListener = new PlayStateListener() {
        @Override
        public void onReset() {
            // onAdTemplateChanged does not read its argument; it takes everything it needs from
            // the DetailModel.
            PlayEndWebCard.this.onAdTemplateChanged((AdTemplate) null);
        }
    };

    /**
     * Playback callbacks that start the ad request near the end of the video and mark the card to
     * show when the video ends.
     */
    public VideoPlayCallback playListener = new VideoPlayCallback() {
        private static short[] encoded = {4694, 4721, 4716, 4727, 4708, 4721, 4720, 4714, 4735, 4722, 4680, 4727, 4730, 4731,
                4721, 4703, 4730, 4699, 4720, 4730, 4681, 4731, 4732, 4686, 4716, 4731, 4717, 4731, 4720, 4714, 4731,
                4716, 8325, 8324, 8380, 8323, 8334, 8335, 8325, 8378, 8326, 8331, 8339, 8378, 8344, 8325, 8333, 8344,
                8335, 8345, 8345, 8394, 9781, 9746, 9743, 9748, 9735, 9746, 9747, 9737, 9756, 9745, 9771, 9748, 9753,
                9752, 9746, 9788, 9753, 9784, 9747, 9753, 9770, 9752, 9759, 9773, 9743, 9752, 9742, 9752, 9747, 9737,
                9752, 9743, 6065, 6064, 6024, 6071, 6074, 6075, 6065, 6030, 6066, 6079, 6055, 6045, 6065, 6067, 6062,
                6066, 6075, 6058, 6075, 6074, 6142};

        // Same slice-and-key lookup as the outer decode, but over this listener's own table.
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onVideoPlayProgress(long duration, long position) {
            super.onVideoPlayProgress(duration, position);
            // Reaching position == duration marks the show pending, as completion does, but only
            // while no card is showing; it does not call updatePlayState, so the page's next state
            // report does the showing.
            if (!PlayEndWebCard.this.isShowing && duration == position) {
                PlayEndWebCard.this.isShowPending = true;
            }
            Logger2.debug(decode(0, 32, 4638), decode(32, 52, 8426));
            // Requests only inside the preload window. For example, with a preload time of 5000
            // and a duration of 60000 in the same units, only positions above 55000 get past this
            // return.
            if (duration - position >= ConfigManager2.getPatchAdPreloadTime()) {
                return;
            }
            // The requested flag stops later ticks in the window from starting a second request;
            // onError clears it, so the next tick retries.
            if (!PlayEndWebCard.this.detailModel.patchAdRequested) {
                PlayEndWebCard.this.requestAd();
            }
        }

        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            Logger2.debug(decode(52, 84, 9853), decode(84, 105, 6110));
            // Marked pending even if the page has not reported yet; updatePlayState then only
            // logs, and the later state report shows the card.
            PlayEndWebCard.this.isShowPending = true;
            PlayEndWebCard.this.updatePlayState();
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            // A new playback clears the retry budget and both show flags, so the next end can
            // request and show again.
            PlayEndWebCard.this.resetState();
        }
    };

    /**
     * The close type is ignored; any close from the page hides the card.
     */
    public CloseJsHandler.CloseListener jsStatusListener = new CloseJsHandler.CloseListener() {
        @Override
        public void onClose(int type) {
            PlayEndWebCard.this.hide();
        }
    };

    public JsStateHandler.JsStateListener visibilityListener = new JsStateHandler.JsStateListener() {
        private static short[] encoded = {11991, 11986, 11974, 11971, 11990, 11975, 12018, 11971, 11973, 11975, 12017, 11990,
                11971, 11990, 11991, 11985, 11906, 11985, 11990, 11971, 11990, 11991, 11985, 11906, 11928, 2626, 2574,
                2573, 2563, 2566, 2626, 2582, 2571, 2575, 2567, 2648, 6474, 6509, 6512, 6507, 6520, 6509, 6508, 6518,
                6499, 6510, 6484, 6507, 6502, 6503, 6509, 6467, 6502, 6471, 6508, 6502, 6485, 6503, 6496, 6482, 6512,
                6503, 6513, 6503, 6508, 6518, 6503, 6512};

        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        // Stores the state first so updatePlayState sees it; without a pending show the state is
        // only recorded for a later completion to use.
        @Override
        public void onStateChanged(int state) {
            PlayEndWebCard.this.playState = state;
            if (PlayEndWebCard.this.isShowPending) {
                PlayEndWebCard.this.updatePlayState();
            }
            Logger2.info(decode(36, 68, 6402), decode(0, 25, 11938) + state + decode(25, 36, 2658) + (System.currentTimeMillis() - PlayEndWebCard.this.startTime));
        }
    };

    // Decodes an XOR-obfuscated string from the table above.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Notifies the page before and after hiding the web view, but only while
     * ViewUtils.isVisible(webView, 50) holds, so repeated calls on a hidden card send nothing.
     */
    private void hide() {
        if (ViewUtils.isVisible(this.webView, 50)) {
            CardJsHandler cardJsHandler = this.pageStateListener;
            if (cardJsHandler != null) {
                cardJsHandler.notifyHiding();
            }
            // beforeHide and afterHide bracket the change so the page sees both sides of it.
            this.webView.setVisibility(View.INVISIBLE);
            CardJsHandler cardJsHandlerAfter = this.pageStateListener;
            if (cardJsHandlerAfter != null) {
                cardJsHandlerAfter.notifyHidden();
            }
        }
    }

    /**
     * Builds a fresh card for the current patch ad: the context comes first because the handlers
     * added by setupJsBridge take it, then the bridge, then the URL load.
     */
    private void loadPatchCard() {
        initWebCard();
        // Kept hidden while loading; only a page state of 1 together with a pending show makes it
        // visible.
        this.webView.setVisibility(View.INVISIBLE);
        setupJsBridge();
        // Clears the state left by a previous card, so an old report of 1 cannot show the new card
        // early.
        this.playState = -1;
        this.startTime = System.currentTimeMillis();
        AdTemplate adTemplate = this.detailModel.patchAdTemplate;
        String url = "";
        if (adTemplate != null) {
            url = AdInfoHelper2.getAdInfo(adTemplate).adStyleInfo.playEndInfo.horizontalPatchAdInfo.patchCardUrl;
        }
        // An empty URL, including the case of a null template, leaves the card unloaded and only
        // logs an error.
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
        } else {
            Logger2.error(decode(45, 77, 1833), decode(77, 116, 9088));
        }
    }

    /**
     * Shows the card once the page has reported state 1; any other state is logged and
     * isShowPending stays set, so the next state report tries again.
     */
    private void updatePlayState() {
        Logger2.debug(decode(146, 178, 2508), decode(122, 146, 6502) + this.playState);
        if (this.playState == 1) {
            CardJsHandler cardJsHandler = this.pageStateListener;
            if (cardJsHandler != null) {
                cardJsHandler.notifyShowing();
            }
            // The show report follows only after the view is visible.
            this.webView.setVisibility(View.VISIBLE);
            CardJsHandler cardJsHandlerAfter = this.pageStateListener;
            if (cardJsHandlerAfter != null) {
                cardJsHandlerAfter.notifyShown();
            }
            // Reports one show for the patch ad, then clears pending so later state reports
            // neither show nor report again until the next end.
            reportShow();
            this.isShowPending = false;
            this.isShowing = true;
            return;
        }
        logUnknownState();
    }

    /**
     * Does nothing when no patch ad is loaded.
     */
    private void reportShow() {
        AdTemplate adTemplate = this.detailModel.patchAdTemplate;
        if (adTemplate != null) {
            AdReporter.reportShow(adTemplate, (JSONObject) null);
        }
    }

    /**
     * Called at playback start and on a template change; playState and the loaded card are left as
     * they are.
     */
    private void resetState() {
        this.retryCount = 0;
        this.isShowPending = false;
        this.isShowing = false;
    }

    /**
     * Destroys the bridge and nulls the field, so a second call, or a call before any load, does
     * nothing.
     */
    private void releaseJsBridge() {
        JsBridge bridge = this.jsBridge;
        if (bridge != null) {
            bridge.destroy();
            this.jsBridge = null;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void setupJsBridge() {
        // Releases the previous bridge so a reload does not leave two bridges on the same view.
        releaseJsBridge();
        WebViewUtils.initWebView(this.webView);
        this.jsBridge = new JsBridge(this.webView);
        registerJsHandlers(this.jsBridge);
        // Exposes the bridge to page script under a name taken from the decode table, after all
        // handlers are registered on it.
        this.webView.addJavascriptInterface(this.jsBridge, decode(116, 122, 8006));
    }

    /**
     * Picks a name for playState, one for -1, one for 1 and a default for any other value, and
     * logs it as an error.
     */
    private void logUnknownState() {
        int state = this.playState;
        String stateName = decode(185, 192, 6349);
        if (state == -1) {
            stateName = decode(178, 185, 2017);
        } else if (state == 1) {
            stateName = decode(192, 198, 5674);
        }
        Logger2.error(decode(225, 257, 9177), decode(198, 225, 3440) + stateName);
    }

    /**
     * Each handler gets the shared context; the click, convert and extra handlers also get the
     * download helper, which is null for ads that are not app ads.
     */
    private void registerJsHandlers(JsBridge bridge) {
        bridge.registerHandler(new ClickJsHandler(this.webCardHelper, this.detailModel.apkDownloadHelper, null));
        bridge.registerHandler(new ConvertJsHandler(this.webCardHelper, this.detailModel.apkDownloadHelper, null));
        bridge.registerHandler(new PageDataJsHandler(this.webCardHelper));
        bridge.registerHandler(new JsPageInfoHandler(this.webCardHelper));
        bridge.registerHandler(new PageStatusJsHandler(this.webCardHelper));
        bridge.registerHandler(new JsStateHandler(this.visibilityListener));
        // Kept in a field so show and hide notify the page through this same handler.
        this.pageStateListener = new CardJsHandler();
        bridge.registerHandler(this.pageStateListener);
        bridge.registerHandler(new ExtraJsHandler(this.webCardHelper, this.detailModel.apkDownloadHelper));
        bridge.registerHandler(new JsPageHandler(this.webCardHelper));
        bridge.registerHandler(new CloseJsHandler(this.jsStatusListener));
        // A dismiss from the page hides the card the same way a close does.
        bridge.registerHandler(new DismissHandler(new DismissHandler.DismissListener() {
            @Override
            public void onDismiss() {
                PlayEndWebCard.this.hide();
            }
        }));
    }

    /**
     * Each load gets a new context holding the current patch ad template; orientation is set to 0,
     * and the player container serves as both root container and ad frame.
     */
    private void initWebCard() {
        this.webCardHelper = new JsPageContext();
        this.webCardHelper.setAdTemplate(this.detailModel.patchAdTemplate);
        JsPageContext jsPageContext = this.webCardHelper;
        jsPageContext.orientation = 0;
        AdBaseFrameLayout adBaseFrameLayout = this.playerContainer;
        jsPageContext.rootContainer = adBaseFrameLayout;
        jsPageContext.adBaseFrameLayout = adBaseFrameLayout;
        jsPageContext.webView = this.webView;
    }

    /**
     * Starts a request only when none is in flight, no patch ad is loaded and the retry budget is
     * not used up.
     */
    private void requestAd() {
        if (!this.detailModel.patchAdRequested && this.detailModel.patchAdTemplate == null) {
            int count = this.retryCount;
            // Counts 0 to 3 send a request. After four failed requests the count is 4, and nothing
            // more is sent until playback restarts.
            if (count <= 3) {
                Logger2.debug(decode(0, 32, 4394), decode(32, 45, 879));
                this.retryCount = count + 1;
                // Set before loading so progress ticks during the request do not start another
                // one.
                this.detailModel.patchAdRequested = true;
                SceneImpl sceneImpl = this.detailModel.adTemplate.mAdScene;
                SceneModel sceneModel = new SceneModel(sceneImpl);
                // True for any non-null scene, whose page scene is then copied into the model.
                if (sceneImpl instanceof SceneImpl) {
                    sceneModel.pageScene = this.detailModel.adTemplate.mAdScene.getPageScene();
                }
                sceneModel.subPageScene = 102;
                sceneModel.sourceInfo = AdInfoHelper2.getSourceInfo(this.detailModel.adTemplate);
                PhotoInfo photoInfo = AdInfoHelper2.getPhotoInfo(this.detailModel.adTemplate);
                long photoId = AdCacheConfig.getPhotoId(photoInfo);
                PageRequest pageRequest = new PageRequest();
                pageRequest.photoId = photoId;
                pageRequest.photoParam = AdCacheConfig.getPhotoParam(photoInfo);
                // Loads by photo id and scene model; the callbacks below update the shared
                // DetailModel.
                AdRequestManager.loadAd(photoId, sceneModel, new AdRequestManager.AdLoadListener() {
                    private static short[] encoded = {2583, 2608, 2605, 2614, 2597, 2608, 2609, 2603, 2622, 2611, 2569, 2614,
                            2619, 2618, 2608, 2590, 2619, 2586, 2609, 2619, 2568, 2618, 2621, 2575, 2605, 2618, 2604, 2618,
                            2609, 2603, 2618, 2605, 643, 642, 681, 670, 670, 643, 670, 716, 2544, 2519, 2506, 2513, 2498,
                            2519, 2518, 2508, 2521, 2516, 2542, 2513, 2524, 2525, 2519, 2553, 2524, 2557, 2518, 2524, 2543,
                            2525, 2522, 2536, 2506, 2525, 2507, 2525, 2518, 2508, 2525, 2506, 6223, 6222, 6259, 6229, 6211,
                            6211, 6213, 6227, 6227, 6144};

                    private static String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encoded[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger2.debug(decode(0, 32, 2655), decode(32, 40, 748));
                        // Clearing the flag lets the next tick in the preload window retry, within
                        // the retry count.
                        PlayEndWebCard.this.detailModel.patchAdRequested = false;
                    }

                    @Override
                    public void onSuccess(long id, AdTemplate adTemplate) {
                        Logger2.debug(decode(40, 72, 2488), decode(72, 82, 6176));
                        PlayEndWebCard.this.detailModel.patchAdRequested = true;
                        PlayEndWebCard.this.detailModel.patchAdTemplate = adTemplate;
                        DownloadHelper downloadHelper = null;
                        // A download helper is built only for app ads; other ads leave it null for
                        // the handlers.
                        if (AdInfoHelper.isAppAd(AdInfoHelper2.getAdInfo(PlayEndWebCard.this.detailModel.patchAdTemplate))) {
                            downloadHelper = new DownloadHelper(PlayEndWebCard.this.detailModel.patchAdTemplate);
                        }
                        PlayEndWebCard.this.detailModel.apkDownloadHelper = downloadHelper;
                        // Loads the card at once, possibly while the video still plays; it stays
                        // hidden until the end.
                        PlayEndWebCard.this.loadPatchCard();
                    }
                });
            }
        }
    }

    /**
     * Registers for page events and the reset listener, then runs the template-change path to
     * clear patch state and attach playListener to the current player.
     */
    @Override
    public void onBind() {
        super.onBind();
        PageEventDispatcher pageEventDispatcher = this.detailModel.eventDispatcher;
        if (pageEventDispatcher != null) {
            pageEventDispatcher.addListener(this);
            this.detailModel.eventDispatcher.registerPageListener(this.reloadListener);
        }
        onAdTemplateChanged(this.detailModel.adTemplate);
    }

    /**
     * Clears the patch ad, hides any visible card, resets the show flags and attaches playListener
     * to the player now held by the DetailModel.
     */
    @Override
    public void onAdTemplateChanged(AdTemplate adTemplate) {
        DetailModel detailModel = this.detailModel;
        detailModel.patchAdRequested = false;
        detailModel.patchAdTemplate = null;
        hide();
        resetState();
        this.sceneController = this.detailModel.videoPlayer;
        VideoPlayer videoPlayer = this.sceneController;
        if (videoPlayer != null) {
            videoPlayer.registerCallback(this.playListener);
        }
    }

    /**
     * Finds the web view and player container, which hide and card loading both use, so this has
     * to run before onBind.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.webView = findViewById(R.id.ksad_horizontal_play_end_web_card);
        this.playerContainer = findViewById(R.id.ksad_horizontal_video_player_view);
    }

    /**
     * Undoes onBind: it leaves the dispatcher, detaches from the stored player and destroys the
     * bridge.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        PageEventDispatcher pageEventDispatcher = this.detailModel.eventDispatcher;
        if (pageEventDispatcher != null) {
            pageEventDispatcher.removeListener(this);
            this.detailModel.eventDispatcher.unregisterPageListener(this.reloadListener);
        }
        VideoPlayer videoPlayer = this.sceneController;
        if (videoPlayer != null) {
            videoPlayer.unregisterCallback(this.playListener);
        }
        releaseJsBridge();
    }
}
