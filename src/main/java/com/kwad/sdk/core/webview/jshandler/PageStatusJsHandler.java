package com.kwad.sdk.core.webview.jshandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.handler.kwai.WebviewState;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/** The page asks how its web view stands: whether it is there, shown, and its visibility. */
public class PageStatusJsHandler implements JsHandler {
    private final JsPageContext pageContext;

    public PageStatusJsHandler(JsPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getViewState";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        WebviewState state = new WebviewState();
        state.ready = pageContext.webView != null;
        state.visible = state.ready && pageContext.webView.isShown();
        state.state = state.ready ? pageContext.webView.getVisibility() : View.GONE;
        callback.onSuccess(state);
    }

    @Override
    public void clear() {
    }
}
