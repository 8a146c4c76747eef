package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/** The page asks for its ad: the answer is the ad template. */
public class PageDataJsHandler implements JsHandler {
    private final JsPageContext pageContext;

    public PageDataJsHandler(JsPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getAdData";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        callback.onSuccess(pageContext.getAdTemplate());
    }

    @Override
    public void clear() {
    }
}
