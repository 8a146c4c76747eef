package com.kwad.sdk.reward.presenter.overlay;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.download.webcard.DownloadWebCardPresenter;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.handler.kwai.WebviewState;
import com.kwad.sdk.core.webview.jshandler.ContainerSizeHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.JsStatusHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.reward.RewardContext;
import com.kwad.sdk.utils.WebViewUtils;

/**
 * An overlay of the reward page: a container (getContainerId) that loads the page the reward
 * context gives for its tag. The page asks its container's size (fillDimensions), lays itself out
 * (applyLayoutMargins) and says when it is ready; without a page, or when it fails, the overlay
 * falls back to the page's native parts (onEnter, after the bind). onExit ends them when the
 * overlay is destroyed.
 */
public abstract class BasePresenter extends Presenter
        implements ContainerSizeHandler.SizeProvider, JsDialogHandler.JsDialogListener, JsStateHandler.JsStateListener {
    public RewardContext rewardContext;
    private KsAdWebView webView;
    private JsBridge jsBridge;
    private JsStatusHandler statusHandler;
    /** Bound and not yet fallen back to the native parts. */
    private boolean waiting;

    public abstract String getTag();

    public abstract int getContainerId();

    @Override
    public void fillDimensions(ContainerSizeHandler.ContainerSize size) {
    }

    public void applyLayoutMargins(JsDialogHandler.JsDialogParam params) {
    }

    /** The native parts take the overlay's place. */
    public void onEnter() {
    }

    public void onExit() {
    }

    @Override
    public void onBind() {
        super.onBind();
        rewardContext = (RewardContext) callerContext;
        waiting = true;
        String url = rewardContext.templateUrls.get(getTag());
        ViewGroup container = rewardContext.rootView.findViewById(getContainerId());
        if (TextUtils.isEmpty(url) || container == null) {
            // After the bind, as a failed page would be.
            rewardContext.rootView.post(this::enter);
            return;
        }
        webView = new KsAdWebView(getContext());
        WebViewUtils.initWebView(webView);
        webView.setHttpErrorListener(new KsAdWebView.HttpErrorListener() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                onStateChanged(errorCode);
            }

            @Override
            public void onReceivedHttpError(int errorCode, String description, String failingUrl) {
                onStateChanged(errorCode);
            }
        });
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        JsPageContext pageContext = new JsPageContext();
        pageContext.setAdTemplate(rewardContext.adTemplate);
        pageContext.webView = webView;
        pageContext.container = container;
        jsBridge = new JsBridge(webView);
        jsBridge.registerHandler(new ContainerSizeHandler(this));
        jsBridge.registerHandler(new JsDialogHandler(pageContext, this));
        jsBridge.registerHandler(new JsStateHandler(this));
        statusHandler = new JsStatusHandler();
        jsBridge.registerHandler(statusHandler);
        webView.addJavascriptInterface(jsBridge, DownloadWebCardPresenter.jsBridgeName());
        webView.loadUrl(url);
    }

    @Override
    public void onDialogParam(JsDialogHandler.JsDialogParam jsDialogParam) {
        applyLayoutMargins(jsDialogParam);
    }

    /** 1 shows the container's page; anything else hides it and the native parts take over. */
    @Override
    public void onStateChanged(int state) {
        View container = rewardContext.rootView.findViewById(getContainerId());
        if (state == 1) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
            enter();
        }
    }

    /** Tells the container's page whether its container shows. */
    public void updateContainerState() {
        if (statusHandler == null) {
            return;
        }
        WebviewState state = new WebviewState();
        state.ready = true;
        state.state = rewardContext.rootView.findViewById(getContainerId()).getVisibility();
        state.visible = state.state == View.VISIBLE;
        statusHandler.handleCommand(state);
    }

    private void enter() {
        if (waiting) {
            waiting = false;
            onEnter();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
            statusHandler = null;
        }
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.release();
            webView = null;
        }
        waiting = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onExit();
    }
}
