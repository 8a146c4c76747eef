/*
 * Shows the download card as a web page in a WebView. On bind it reads the safe info and download
 * helper from the controller, builds the shared JS page context, loads the page with a newly
 * registered JS bridge, makes the view visible and arms a 1500 ms timeout. The page's state
 * message cancels the timeout for state 1 and otherwise dismisses the card with an error toast;
 * the timeout does the same dismissal, a close request dismisses, and a click only sets the flag
 * that dismissCard reports to the controller's status listener. Unbind releases the web view and
 * bridge and removes the timeout.
 */
package com.kwad.sdk.core.download.webcard;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.jshandler.CardJsHandler;
import com.kwad.sdk.core.webview.jshandler.ClickJsHandler;
import com.kwad.sdk.core.webview.jshandler.CloseJsHandler;
import com.kwad.sdk.core.webview.jshandler.ConvertJsHandler;
import com.kwad.sdk.core.webview.jshandler.DeviceInfoJsHandler;
import com.kwad.sdk.core.webview.jshandler.ExtraJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.PageDataJsHandler;
import com.kwad.sdk.core.webview.jshandler.PageStatusJsHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.utils.ErrorTextUtil;
import com.kwad.sdk.utils.ToastUtils2;
import com.kwad.sdk.utils.WebViewUtils;
import com.youxiao.ssp.R;

import java.io.File;

public class DownloadWebCardPresenter extends BaseDownloadPresenter {
    private static short[] encodedTable = {1330, 1305, 1281, 1304, 1306, 1305, 1303, 1298, 1314, 1311, 1286, 1285, 1330, 1311,
            1303, 1306, 1305, 1297, 1313, 1299, 1300, 1333, 1303, 1284, 1298, 1318, 1284, 1299, 1285, 1299, 1304, 1282,
            1299, 1284, 7051, 7068, 7070, 7056, 7050, 7053, 7068, 7051, 7086, 7068, 7067, 7098, 7064, 7051, 7069, 7089,
            7064, 7063, 7069, 7061, 7068, 7051, 4984, 4979, 4971, 4978, 4976, 4979, 4989, 4984, 4940, 4989, 4978, 4985,
            4976, 4937, 4974, 4976, 4897, 764, 727, 719, 726, 724, 727, 729, 732, 748, 721, 712, 715, 764, 721, 729,
            724, 727, 735, 751, 733, 730, 763, 729, 714, 732, 744, 714, 733, 715, 733, 726, 716, 733, 714, 8404, 8447,
            8423, 8446, 8444, 8447, 8433, 8436, 8388, 8441, 8416, 8419, 8404, 8441, 8433, 8444, 8447, 8439, 8391, 8437,
            8434, 8403, 8433, 8418, 8436, 8384, 8418, 8437, 8419, 8437, 8446, 8420, 8437, 8418, 4804, 4818, 4803, 4802,
            4807, 4861, 4804, 4853, 4805, 4830, 4819, 4816, 4818, 2750, 2690, 2708, 2716, 2740, 2705, 5166, 5164, 5181,
            5148, 5179, 5157, 5235, 5225, 6015, 5972, 5964, 5973, 5975, 5972, 5978, 5983, 5999, 5970, 5963, 5960, 6015,
            5970, 5978, 5975, 5972, 5980, 5996, 5982, 5977, 6008, 5978, 5961, 5983, 5995, 5961, 5982, 5960, 5982, 5973,
            5967, 5982, 5961, 8790, 8788, 8773, 8801, 8771, 8788, 8797, 8798, 8784, 8789, 8804, 8771, 8797, 8721, 8769,
            8771, 8788, 8797, 8798, 8784, 8789, 8804, 8771, 8797, 8721, 6831, 6829, 6844, 6808, 6842, 6829, 6820, 6823,
            6825, 6828, 6813, 6842, 6820, 6888, 6831, 6829, 6844, 6796, 6823, 6847, 6822, 6820, 6823, 6825, 6828, 6808,
            6823, 6840, 6815, 6817, 6822, 6828, 6823, 6847, 6795, 6823, 6822, 6830, 6817, 6831, 6888, 6355, 6354, 6367,
            6366, 6380, 6354, 6351, 6355, 6388, 6350, 6351, 6394, 6357, 6354, 6358, 6362, 6351, 6354, 6356, 6357, 6299,
            6299, 6360, 6356, 6357, 6349, 6366, 6345, 6351, 6393, 6345, 6354, 6367, 6364, 6366, 6392, 6359, 6354, 6360,
            6352, 6366, 6367, 6273, 6299, 2640, 2683, 2659, 2682, 2680, 2683, 2677, 2672, 2624, 2685, 2660, 2663, 2640,
            2685, 2677, 2680, 2683, 2675, 2627, 2673, 2678, 2647, 2677, 2662, 2672, 2628, 2662, 2673, 2663, 2673, 2682,
            2656, 2673, 2662};
    /**
     * Taken from the controller, where it is only set for app ads; passed to the click, convert
     * and extra handlers.
     */
    public DownloadHelper downloadInfo;
    public JsBridge jsBridge;
    /**
     * An explicit page URL; when non-empty it wins over every other source in resolveUrl.
     */
    public String webUrl;
    public JsPageContext webViewHelper;
    /**
     * Set in onBind before showWebCard, which needs it for resolveUrl's last fallback and its log
     * line.
     */
    public AdInfo.DownloadSafeInfo safeInfo;
    public KsAdWebView webView;
    /**
     * Set true by the click listener and never cleared here, then passed to the status listener
     * when the card is dismissed.
     */
    public boolean clicked = false;
    /**
     * Replaced on every page load; null until the first load, hence the checks in dismissCard.
     */
    public CardJsHandler cardHandler;
    /**
     * Holds the latest task from createTimeoutTask; cancelTimeout can only remove this instance.
     */
    public Runnable timeoutTask;
    public JsDialogHandler.JsDialogParam panelInfo;

    public DownloadWebCardPresenter(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * removeCallbacks matches the exact Runnable posted in showWebCard, so it must be the same
     * stored instance; before any post this does nothing.
     */
    private void cancelTimeout() {
        Runnable runnable = this.timeoutTask;
        if (runnable != null) {
            this.webView.removeCallbacks(runnable);
        }
    }

    private Runnable createTimeoutTask() {
        Runnable task = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Fires only if no page state arrived within the delay; getContext may be null
                // after detach, and then the toast is skipped.
                DownloadWebCardPresenter.this.dismissCard();
                if (DownloadWebCardPresenter.this.getContext() != null) {
                    ToastUtils2.showToast(DownloadWebCardPresenter.this.getContext(), ErrorTextUtil.getErrorText(DownloadWebCardPresenter.this.getContext()));
                }
            }
        };
        this.timeoutTask = task;
        return task;
    }

    /**
     * Acts only while the web view is VISIBLE, so a timeout after a close, or a close after an
     * error, notifies the listener once per showing.
     */
    private void dismissCard() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decodeString(268, 312, 6331));
        stringBuilder.append(this.clicked);
        Logger2.debug(decodeString(312, 346, 2580), stringBuilder.toString());
        if (this.webView.getVisibility() == View.VISIBLE) {
            CardJsHandler cardJsHandler = this.cardHandler;
            if (cardJsHandler != null) {
                // Hiding is signalled before the view is hidden and hidden after, so the page sees
                // both edges.
                cardJsHandler.notifyHiding();
            }
            // INVISIBLE keeps the view's layout space, unlike the GONE used in releaseWebView.
            this.webView.setVisibility(View.INVISIBLE);
            CardJsHandler cardJsHandler2 = this.cardHandler;
            if (cardJsHandler2 != null) {
                cardJsHandler2.notifyHidden();
            }
            DownloadStatusListener downloadStatusListener = this.controller.statusListener;
            if (downloadStatusListener != null) {
                downloadStatusListener.onCardDismissed(this.clicked);
            }
        }
    }

    private void initReportHelper() {
        // Builds the context every handler shares, so it must run before registerJsHandlers;
        // webView must already be found in onCreate or the context holds null.
        this.webViewHelper = new JsPageContext();
        this.webViewHelper.setAdTemplate(this.controller.adTemplate);
        JsPageContext jsPageContext = this.webViewHelper;
        DownloadDialogController downloadDialogController = this.controller;
        jsPageContext.sceneType = downloadDialogController.sceneType;
        jsPageContext.rootContainer = downloadDialogController.rootContainer;
        // The same root container is stored under both fields.
        jsPageContext.adBaseFrameLayout = downloadDialogController.rootContainer;
        jsPageContext.webView = this.webView;
    }

    /**
     * Order: explicit webUrl, then local file, then configured H5 URL, then safeInfo.windowPopUrl.
     * With webUrl null, no local file and a config whose h5Url is null, the helper returns "",
     * isEmpty is true, and windowPopUrl is used.
     */
    private String resolveUrl() {
        if (!TextUtils.isEmpty(this.webUrl)) {
            return this.webUrl;
        }
        String resolveLocalOrRemoteUrl = resolveLocalOrRemoteUrl();
        return !TextUtils.isEmpty(resolveLocalOrRemoteUrl) ? resolveLocalOrRemoteUrl : this.safeInfo.windowPopUrl;
    }

    // Prefers a local H5 file, then the configured H5 url; empty when neither is available.
    @NonNull
    private String resolveLocalOrRemoteUrl() {
        String prefix;
        String uri;
        String tag;
        // Without a context neither the file nor the config is consulted, so the result is empty.
        if (getContext() != null) {
            File file = ConfigManager2.getDownloadPopWindowFile(getContext());
            if (file.exists()) {
                uri = Uri.fromFile(file).toString();
                tag = decodeString(168, 202, 5947);
                prefix = decodeString(202, 227, 8753);
                Logger2.debug(tag, prefix + uri);
            } else if (ConfigManager2.downloadPopWindowConfig == null) {
                uri = null;
            } else {
                uri = ConfigManager2.downloadPopWindowConfig.h5Url;
                tag = decodeString(168, 202, 5947);
                prefix = decodeString(227, 268, 6856);
                Logger2.debug(tag, prefix + uri);
            }
        } else {
            uri = null;
        }
        // Null is mapped to "" to meet the @NonNull contract; resolveUrl treats both alike.
        return uri == null ? "" : uri;
    }

    /**
     * Click and convert share one click listener, so either marks the card clicked; the card
     * handler is kept for dismissCard's hide signals.
     */
    private void registerJsHandlers(JsBridge jsBridge) {
        Logger2.debug(decodeString(0, 34, 1398), decodeString(34, 56, 7161));
        jsBridge.registerHandler(new ClickJsHandler(this.webViewHelper, this.downloadInfo, this.clickListener));
        jsBridge.registerHandler(new ConvertJsHandler(this.webViewHelper, this.downloadInfo, this.clickListener));
        jsBridge.registerHandler(new PageDataJsHandler(this.webViewHelper));
        jsBridge.registerHandler(new PageStatusJsHandler(this.webViewHelper));
        jsBridge.registerHandler(new DeviceInfoJsHandler(this.webViewHelper));
        jsBridge.registerHandler(new JsDialogHandler(this.webViewHelper, this.panelListener));
        jsBridge.registerHandler(new JsStateHandler(this.stateListener));
        CardJsHandler cardJsHandler = new CardJsHandler();
        this.cardHandler = cardJsHandler;
        jsBridge.registerHandler(cardJsHandler);
        jsBridge.registerHandler(new ExtraJsHandler(this.webViewHelper, this.downloadInfo));
        jsBridge.registerHandler(new CloseJsHandler(this.dismissListener));
        jsBridge.registerHandler(new JsPageHandler(this.webViewHelper));
    }

    /**
     * Clearing the field makes a second call a no-op, so loading and unbinding can both call it.
     */
    private void releaseJsBridge() {
        JsBridge jsBridge = this.jsBridge;
        if (jsBridge != null) {
            jsBridge.destroy();
            this.jsBridge = null;
        }
    }

    private void releaseWebView() {
        // GONE before release takes the view out of layout before its resources are freed.
        this.webView.setVisibility(View.GONE);
        this.webView.release();
        releaseJsBridge();
    }

    /** The name the card's page reaches its JS bridge by; the reward page's overlays use it too. */
    public static String jsBridgeName() {
        // Same decode call as the name registered in loadWebPage, so callers get the name the page
        // sees.
        return decodeString(154, 160, 2805);
    }

    // Decodes table[start, end) XORed with key into a string.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedTable[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override // com.kwad.sdk.mvp.Presenter
    public void onBind() {
        // Order matters: safe info and download helper first, then the page context, then
        // showWebCard, which uses all three.
        super.onBind();
        this.safeInfo = AdInfoHelper.getDownloadSafeInfo(AdInfoHelper2.getAdInfo(this.controller.adTemplate));
        this.downloadInfo = this.controller.downloadHelper;
        initReportHelper();
        showWebCard();
    }

    @Override // com.kwad.sdk.mvp.Presenter
    public void onCreate() {
        super.onCreate();
        // Runs from the layout's create call, before onBind, so the web view is present when the
        // page loads.
        this.webView = findViewById(R.id.ksad_download_tips_web_card_webView);
    }

    @Override // com.kwad.sdk.mvp.Presenter
    public void onUnbind() {
        super.onUnbind();
        // cancelTimeout still works after release since it only removes a callback from the same
        // view object.
        releaseWebView();
        cancelTimeout();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void loadWebPage() {
        String tag = decodeString(107, 141, 8336);
        Logger2.debug(tag, decodeString(141, 154, 4791));
        // A reload first destroys any earlier bridge so the page is not served by two.
        releaseJsBridge();
        WebViewUtils.initWebView(this.webView);
        // All three callbacks are empty, so HTTP errors do not close the card here; only the state
        // message or the timeout does.
        this.webView.setHttpErrorListener(new KsAdWebView.HttpErrorListener() {
            @Override // com.kwad.sdk.core.page.widget.webview.KsAdWebView.HttpErrorListener
            public void onPageStart() {
            }

            @Override // com.kwad.sdk.core.page.widget.webview.KsAdWebView.HttpErrorListener
            public void onReceivedHttpError(int errorCode, String description, String failingUrl) {
            }

            @Override // com.kwad.sdk.core.page.widget.webview.KsAdWebView.HttpErrorListener
            public void onSuccess() {
            }
        });
        JsBridge newBridge = new JsBridge(this.webView);
        this.jsBridge = newBridge;
        registerJsHandlers(newBridge);
        // Exposes the bridge to page scripts under the name jsBridgeName returns.
        this.webView.addJavascriptInterface(this.jsBridge, decodeString(154, 160, 2805));
        String resolveUrl = resolveUrl();
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(decodeString(160, 168, 5193));
        stringBuilder2.append(resolveUrl);
        Logger2.debug(tag, stringBuilder2.toString());
        this.webView.loadUrl(resolveUrl);
    }

    private void showWebCard() {
        loadWebPage();
        // The page must report a state within 1500 ms; if state 1 arrives at 800 ms the task is
        // removed, and if none arrives it dismisses the card at 1500 ms.
        this.webView.postDelayed(createTimeoutTask(), 1500L);
        // setBackgroundColor installs a ColorDrawable, so getBackground is non-null here and its
        // alpha can be zeroed for full transparency.
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
        // Visibility is set last; dismissCard acts only once the view is VISIBLE.
        this.webView.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decodeString(56, 73, 4892));
        stringBuilder.append(this.safeInfo.windowPopUrl);
        Logger2.debug(decodeString(73, 107, 696), stringBuilder.toString());
    }

    /**
     * Logs the previous value, then marks the card clicked; a click does not close the card by
     * itself.
     */
    public ClickJsHandler.ClickListener clickListener = new ClickJsHandler.ClickListener() {
        @Override // com.kwad.sdk.core.webview.jshandler.ClickJsHandler.ClickListener
        public void onClick(ClickJsHandler.ClickParams params) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decodeChars(0, 34, 8867));
            stringBuilder.append(DownloadWebCardPresenter.this.clicked);
            Logger2.debug(decodeChars(34, 68, 7622), stringBuilder.toString());
            DownloadWebCardPresenter.this.clicked = true;
        }

        private static String decodeChars(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedChars[start + index] ^ key);
            }
            return new String(chars);
        }

        private static short[] encodedChars = {8908, 8909, 8930, 8903, 8928, 8911, 8906, 8896, 8904, 8902, 8903, 8835, 8896, 8908, 8909, 8917, 8902, 8913, 8919, 8929, 8913, 8906, 8903, 8900, 8902, 8928, 8911, 8906, 8896, 8904, 8902, 8903, 8857, 8835, 7554, 7593, 7601, 7592, 7594, 7593, 7591, 7586, 7570, 7599, 7606, 7605, 7554, 7599, 7591, 7594, 7593, 7585, 7569, 7587, 7588, 7557, 7591, 7604, 7586, 7574, 7604, 7587, 7605, 7587, 7592, 7602, 7587, 7604};
    };

    /**
     * Keeps the page's panel parameters and shifts the view down by top plus topOffset, e.g. top
     * 200 and topOffset 24 move it by 224.
     */
    public JsDialogHandler.JsDialogListener panelListener = new JsDialogHandler.JsDialogListener() {
        @Override // com.kwad.sdk.core.webview.jshandler.JsDialogHandler.JsDialogListener
        public void onDialogParam(JsDialogHandler.JsDialogParam jsDialogParam) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decodeChars(0, 15, 3714));
            stringBuilder.append(jsDialogParam);
            Logger2.debug(decodeChars(15, 49, 890), stringBuilder.toString());
            DownloadWebCardPresenter.this.panelInfo = jsDialogParam;
            DownloadWebCardPresenter.this.webView.setTranslationY(jsDialogParam.top + jsDialogParam.topOffset);
        }

        private static String decodeChars(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedChars[start + index] ^ key);
            }
            return new String(chars);
        }

        private static short[] encodedChars = {3821, 3820, 3779, 3814, 3780, 3824, 3811, 3823, 3815, 3796, 3811, 3822, 3819, 3814, 3775, 830, 789, 781, 788, 790, 789, 795, 798, 814, 787, 778, 777, 830, 787, 795, 790, 789, 797, 813, 799, 792, 825, 795, 776, 798, 810, 776, 799, 777, 799, 788, 782, 799, 776};
    };
    /**
     * The close code is ignored; any close request dismisses the card.
     */
    public CloseJsHandler.CloseListener dismissListener = new CloseJsHandler.CloseListener() {
        @Override // com.kwad.sdk.core.webview.jshandler.CloseJsHandler.CloseListener
        public void onClose(int code) {
            Logger2.debug(decodeChars(0, 34, 8485), decodeChars(34, 51, 8240));
            DownloadWebCardPresenter.this.dismissCard();
        }

        private static String decodeChars(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedChars[start + index] ^ key);
            }
            return new String(chars);
        }

        private static short[] encodedChars = {8545, 8522, 8530, 8523, 8521, 8522, 8516, 8513, 8561, 8524, 8533, 8534, 8545, 8524, 8516, 8521, 8522, 8514, 8562, 8512, 8519, 8550, 8516, 8535, 8513, 8565, 8535, 8512, 8534, 8512, 8523, 8529, 8512, 8535, 8280, 8273, 8286, 8276, 8284, 8277, 8295, 8277, 8274, 8307, 8273, 8258, 8276, 8312, 8281, 8276, 8277};
    };
    /**
     * State 1 only cancels the timeout; any other value, such as 0 or -1, cancels it, dismisses
     * the card and shows the error toast when a context is available.
     */
    public JsStateHandler.JsStateListener stateListener = new JsStateHandler.JsStateListener() {
        @Override // com.kwad.sdk.core.webview.jshandler.JsStateHandler.JsStateListener
        public void onStateChanged(int state) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decodeChars(0, 29, 4363));
            stringBuilder.append(state);
            Logger2.info(decodeChars(29, 63, 10976), stringBuilder.toString());
            if (state == 1) {
                DownloadWebCardPresenter.this.cancelTimeout();
                return;
            }
            DownloadWebCardPresenter.this.cancelTimeout();
            DownloadWebCardPresenter.this.dismissCard();
            if (DownloadWebCardPresenter.this.getContext() != null) {
                ToastUtils2.showToast(DownloadWebCardPresenter.this.getContext(), ErrorTextUtil.getErrorText(DownloadWebCardPresenter.this.getContext()));
            }
        }

        private static String decodeChars(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedChars[start + index] ^ key);
            }
            return new String(chars);
        }

        private static short[] encodedChars = {4478, 4475, 4463, 4458, 4479, 4462, 4443, 4458, 4460, 4462, 4440, 4479, 4458, 4479, 4478, 4472, 4395, 4454, 4443, 4458, 4460, 4462, 4440, 4479, 4458, 4479, 4462, 4401, 4395, 10916, 10895, 10903, 10894, 10892, 10895, 10881, 10884, 10932, 10889, 10896, 10899, 10916, 10889, 10881, 10892, 10895, 10887, 10935, 10885, 10882, 10915, 10881, 10898, 10884, 10928, 10898, 10885, 10899, 10885, 10894, 10900, 10885, 10898};
    };
}
