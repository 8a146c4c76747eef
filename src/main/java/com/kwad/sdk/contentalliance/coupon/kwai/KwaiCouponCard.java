/*
 * Runs a coupon card as a web page in a WebView inside a host FrameLayout. bindViews must come
 * first: it stores the views, callbacks, status and scene, hides the container and builds the page
 * context. Then loadCouponPage sets up a JsBridge with all handlers and loads the URL. The page
 * drives the card through those handlers: a state of 1 marks it ready, so tryShow can make it
 * visible, any other state goes to the dismiss listener, and a close call hides it. currentState
 * is shared between these callbacks and the public methods, with -1 meaning not ready.
 */
package com.kwad.sdk.contentalliance.coupon.kwai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.coupon.bridge.CloseBridge;
import com.kwad.sdk.contentalliance.coupon.bridge.CouponBridgeHandler;
import com.kwad.sdk.contentalliance.coupon.bridge.CouponJsHandler;
import com.kwad.sdk.contentalliance.coupon.bridge.WebCardGetCouponStatusHandler;
import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CouponStatusUpdateListener;
import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CloseListener;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.jshandler.DeviceInfoJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.jshandler.JsOpenPageHandler;
import com.kwad.sdk.core.webview.jshandler.PageDataJsHandler;
import com.kwad.sdk.core.webview.jshandler.PageStatusJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.CardJsHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.utils.WebViewUtils;

public class KwaiCouponCard {

    /**
     * Character table for decryptString; each call picks a slice and a key.
     */
    private static short[] encodedChars = {174, 145, 132, 143, 162, 142, 148, 145, 142, 143, 182, 132, 131, 162, 128, 147, 133, 6842, 6829, 6831, 6817, 6843, 6844, 6829, 6842, 6815, 6829, 6826, 6795, 6825, 6842, 6828, 6784, 6825, 6822, 6828, 6820, 6829, 6842, 5504, 5564, 5546, 5538, 5514, 5551, 9540, 9561, 9565, 9557, 9567, 9541, 9540, 7953, 8012, 7964, 7947, 7947, 7958, 7947, 6902, 6893, 6897, 6908, 6891, 6890, 2268, 2247, 2240, 2264, 2191, 2264, 2250, 2253, 2284, 2254, 2269, 2251, 2191, 2249, 2254, 2246, 2243, 2179, 2191, 2269, 2250, 2254, 2268, 2240, 2241, 2197, 2191, 8147, 8172, 8185, 8178, 8159, 8179, 8169, 8172, 8179, 8178, 8139, 8185, 8190, 8159, 8189, 8174, 8184};

    // Decodes an XOR-obfuscated string from the table above.
    private static String decryptString(int startOffset, int endOffset, int key) {
    // XORs each char in [startOffset, endOffset) with key, giving endOffset - startOffset chars.
    StringBuilder sb = new StringBuilder();
    for (int i = startOffset; i < endOffset; i++) {
        sb.append((char) (encodedChars[i] ^ key));
    }
    return sb.toString();
}

    public WebView webView;
    public FrameLayout container;
    public Activity activity;
    public JsOpenPageHandler.OpenPageListener dialogListener;
    public String url;
    public JsPageContext webViewBridge;
    public JsBridge jsHandlerRegistry;
    public CouponStatus couponStatus;
    public CouponCardListener couponCallback;
    public CouponCardDismissListener webCardCallback;
    public CouponStatusUpdateListener bridgeCallback;
    public SceneModel adInfo;
    /**
     * -1 before a page has reported, after hideCard and after release; 1 means the page is ready
     * and tryShow may show it. Other values come from the page as they are.
     */
    public int currentState = -1;
    /**
     * Volatile so release sees a set flag from any thread and runs its cleanup at most once.
     */
    public volatile boolean destroyed = false;
    public JsDialogHandler.JsDialogListener translationListener = new JsDialogHandler.JsDialogListener() {
        // Own table for this listener's log text, decoded with the same XOR loop as the outer
        // helper.
        private final short[] encodedChars = {4753, 4752, 4799, 4762, 4792, 4748, 4767, 4755, 4763, 4776, 4767, 4754, 4759, 4762, 4803, 4515, 4508, 4489, 4482, 4527, 4483, 4505, 4508, 4483, 4482, 4539, 4489, 4494, 4527, 4493, 4510, 4488};

        private String decryptString(int startOffset, int endOffset, int key) {
            StringBuilder sb = new StringBuilder();
            for (int i = startOffset; i < endOffset; i++) {
                sb.append((char) (encodedChars[i] ^ key));
            }
            return sb.toString();
        }

        @Override
        public void onDialogShow(JsDialogHandler.JsDialogParam param) {
            Logger2.debug(decryptString(15, 32, 4588),  decryptString(0, 15, 4862) + param);
            if (getWebView(KwaiCouponCard.this) != null) {
                // The page sets the vertical offset: top 100 with topOffset 20 moves the WebView
                // down 120 pixels. Nothing happens if no WebView is bound.
                getWebView(KwaiCouponCard.this).setTranslationY(param.top + param.topOffset);
            }
        }
    };
    public JsStateHandler.JsStateListener pageStateListener = new JsStateHandler.JsStateListener() {
        @Override
        public void onStateChanged(int i) {
            // The state is stored before any dismiss callback, so isShowing already reflects it
            // when the listener runs.
            setCurrentState(KwaiCouponCard.this, i);
            // State 1 only marks the page ready and is not reported. A state of 2, for example,
            // sets currentState to 2, so isShowing turns false, and calls onDismiss(2).
            if (i != 1 && getWebCardCallback(KwaiCouponCard.this) != null) {
                getWebCardCallback(KwaiCouponCard.this).onDismiss(i);
            }
        }
    };
    public CloseListener couponListener = new CloseListener() {
        // Own table for this listener's log text, decoded with the same XOR loop as the outer
        // helper.
        private final short[] encodedChars = {4933, 4986, 4975, 4964, 4937, 4965, 4991, 4986, 4965, 4964, 4957, 4975, 4968, 4937, 4971, 4984, 4974, 5130, 5123, 5132, 5126, 5134, 5127, 5173, 5127, 5120, 5153, 5123, 5136, 5126, 5162, 5131, 5126, 5127};

        private String decryptString(int startOffset, int endOffset, int key) {
            StringBuilder sb = new StringBuilder();
            for (int i = startOffset; i < endOffset; i++) {
                sb.append((char) (encodedChars[i] ^ key));
            }
            return sb.toString();
        }

        @Override
        public void onClose() {
            Logger2.debug(decryptString(0, 17, 4874),  decryptString(17, 34, 5218));
            // A close from the page goes through the static accessor to hideCard, which also
            // resets currentState.
            hideCardFor(KwaiCouponCard.this);
        }
    };
    /**
     * Kept after registration so showCard can tell the page it became visible; null until
     * registerJsHandlers has run.
     */
    public CardJsHandler pageHandler;

    private void hideWebView() {
        // setBackgroundColor installs a color background, so getBackground is not
        // null on the next line.
        this.container.setVisibility(View.GONE);
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
    }

    public void loadCouponPage() {
        // Must run after bindViews, since it uses the bound WebView and the page context and scene
        // that registerJsHandlers passes to the handlers.
        setupWebView();
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
        // Reset so a reload cannot be shown on the old page's ready state; tryShow refuses until
        // the new page reports 1.
        this.currentState = -1;
        this.webView.loadUrl(this.url);
    }

    public void bindViews(Activity activity, FrameLayout frameLayout, WebView webView, String url, SceneModel sceneModel, @NonNull CouponStatus couponStatus, CouponCardListener couponCardCallback, CouponCardDismissListener couponPresenter, CouponStatusUpdateListener couponBridgeCallback, JsOpenPageHandler.OpenPageListener dialogListener) {
        this.activity = activity;
        this.container = frameLayout;
        this.webView = webView;
        this.couponStatus = couponStatus;
        this.url = url;
        this.adInfo = sceneModel;
        this.couponCallback = couponCardCallback;
        this.webCardCallback = couponPresenter;
        this.bridgeCallback = couponBridgeCallback;
        this.dialogListener = dialogListener;
        // The container starts hidden and only tryShow makes it visible after the page reports
        // ready.
        hideWebView();
        // Built after the fields are set, since the context takes the container and WebView just
        // stored.
        initBridgeContext();
    }

    private void initBridgeContext() {
        this.webViewBridge = new JsPageContext();
        // Only the page type, container and WebView are set on the context the handlers share.
        this.webViewBridge.pageType = 0;
        this.webViewBridge.container = this.container;
        this.webViewBridge.webView = this.webView;
    }

    public boolean tryShow() {
        // Shows only when the page has reported ready; otherwise the current state is logged and
        // the caller gets false so it can retry later.
        if (this.currentState == 1) {
            showCard();
            return true;
        }
        logState();
        return false;
    }

    public boolean isShowing() {
        return this.currentState == 1;
    }

    private void logState() {
        String stateDesc;
        // Splits the state into three cases for the log: -1, any other value except 1, and 1.
        if (this.currentState == -1) {
            stateDesc = decryptString(45, 52, 9520);
        } else if (this.currentState != 1) {
            stateDesc = decryptString(52, 59, 8057);
        } else {
            stateDesc = decryptString(59, 65, 6809);
        }
        Logger2.warn(decryptString(92, 109, 8092),  decryptString(65, 92, 2223) + stateDesc);
    }

    private void showCard() {
        // The host callback is told before the page.
        this.container.setVisibility(View.VISIBLE);
        if (this.couponCallback != null) {
            // The listener is told after the container is visible and before the page gets
            // notifyShown; either call is skipped when its target is null.
            this.couponCallback.onPageShow();
        }
        if (this.pageHandler != null) {
            this.pageHandler.notifyShown();
        }
    }

    private void hideCard() {
        // currentState is reset, so isShowing returns false after the card is closed
        // from the page.
        this.currentState = -1;
        this.container.setVisibility(View.GONE);
        if (this.couponCallback != null) {
            this.couponCallback.onPageClose();
        }
    }

    public void release() {
        // A second call returns at once, so the bridge is destroyed at most once.
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        this.currentState = -1;
        releaseWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void setupWebView() {
        // Clears any bridge from an earlier load first, so reloading never leaves two registries
        // alive for the same WebView.
        releaseWebView();
        WebViewUtils.initWebView(this.webView);
        this.jsHandlerRegistry = new JsBridge(this.webView);
        registerJsHandlers(this.jsHandlerRegistry);
        // Registers the JsBridge as the page's JavaScript interface under a fixed name, after all
        // handlers are in place.
        this.webView.addJavascriptInterface(this.jsHandlerRegistry, decryptString(39, 45, 5579));
    }

    private void releaseWebView() {
        if (this.jsHandlerRegistry != null) {
            // The field is nulled so a later releaseWebView or setupWebView does not destroy the
            // same bridge twice.
            this.jsHandlerRegistry.destroy();
            this.jsHandlerRegistry = null;
        }
        if (this.webView != null) {
            this.webView.clearHistory();
            // With false, WebView clears only its in-memory cache and keeps disk cache files.
            this.webView.clearCache(false);
        }
    }

    private void registerJsHandlers(JsBridge js) {
        Logger2.debug(decryptString(0, 17, 225),  decryptString(17, 39, 6856));
        // Most handlers share the one page context from initBridgeContext; the state, close and
        // coupon bridge handlers get only the listeners defined in this class or passed to
        // bindViews.
        js.registerHandler(new DeviceInfoJsHandler(this.webViewBridge));
        js.registerHandler(new PageDataJsHandler(this.webViewBridge));
        js.registerHandler(new JsDialogHandler(this.webViewBridge, this.translationListener));
        js.registerHandler(new JsStateHandler(this.pageStateListener));
        this.pageHandler = new CardJsHandler();
        js.registerHandler(this.pageHandler);
        js.registerHandler(new CloseBridge(this.couponListener));
        js.registerHandler(new JsPageHandler(this.webViewBridge));
        js.registerHandler(new PageStatusJsHandler(this.webViewBridge));
        js.registerHandler(new WebCardGetCouponStatusHandler(this.couponStatus, this.adInfo));
        js.registerHandler(new JsOpenPageHandler(this.activity, this.dialogListener));
        // adInfo must be non-null here, since its ksScene is read directly.
        js.registerHandler(new CouponJsHandler(this.activity, this.adInfo.ksScene));
        js.registerHandler(new CouponBridgeHandler(this.bridgeCallback));
    }

    /**
     * Static accessors let the anonymous listeners above change or read fields of the enclosing
     * card; this one returns the value it stored.
     */
    public static int setCurrentState(KwaiCouponCard kwaiCouponCard, int value) {
        kwaiCouponCard.currentState = value;
        return value;
    }

    public static WebView getWebView(KwaiCouponCard kwaiCouponCard) {
        return kwaiCouponCard.webView;
    }

    public static CouponCardDismissListener getWebCardCallback(KwaiCouponCard kwaiCouponCard) {
        return kwaiCouponCard.webCardCallback;
    }

    public static void hideCardFor(KwaiCouponCard kwaiCouponCard) {
        // Runs hideCard on the given card: state back to -1, container hidden and onPageClose
        // sent.
        kwaiCouponCard.hideCard();
    }
}
