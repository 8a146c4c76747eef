package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/** The page asks how the ad's app download stands: its status (type) and percent (value). */
public class JsAdStatusHandler implements JsHandler {
    private final JsPageContext pageContext;

    public JsAdStatusHandler(JsPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getAdStatus";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        callback.onSuccess(status(pageContext.getAdTemplate()));
    }

    static JsParamsHandler.JsHandlerParams status(AdTemplate adTemplate) {
        AdInfo adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        JsParamsHandler.JsHandlerParams status = new JsParamsHandler.JsHandlerParams();
        status.type = adInfo.status;
        status.value = adInfo.progress;
        return status;
    }

    @Override
    public void clear() {
    }
}
