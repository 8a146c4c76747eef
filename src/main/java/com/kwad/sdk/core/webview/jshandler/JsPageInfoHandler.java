package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.core.webview.model.kwai.WebViewConfig;

/** The page asks what page it is in: its type, whether it is enabled and whether it shows. */
public class JsPageInfoHandler implements JsHandler {
    private final JsPageContext pageContext;

    public JsPageInfoHandler(JsPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getPageInfo";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        WebViewConfig info = new WebViewConfig();
        info.type = pageContext.pageType;
        info.enabled = pageContext.enabled;
        info.visible = pageContext.webView != null && pageContext.webView.isShown();
        callback.onSuccess(info);
    }

    @Override
    public void clear() {
    }
}
