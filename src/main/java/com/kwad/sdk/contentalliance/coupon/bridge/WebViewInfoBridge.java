package com.kwad.sdk.contentalliance.coupon.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.core.webview.kwai.WebViewInfo;

/** The page asks what it was opened with: its address and params. */
public class WebViewInfoBridge implements JsHandler {
    private final WebViewInfo info;

    public WebViewInfoBridge(WebViewInfo info) {
        this.info = info;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getPageParams";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        callback.onSuccess(info);
    }

    @Override
    public void clear() {
    }
}
