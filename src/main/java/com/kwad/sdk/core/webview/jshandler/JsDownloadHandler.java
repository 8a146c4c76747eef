package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/**
 * The page asks for the ad's app: its download goes on from its state (through the given helper,
 * or one made for the page's ad), and the listener hears a download event.
 */
public class JsDownloadHandler implements JsHandler {
    public static final String EVENT_DOWNLOAD = "download";

    private final JsPageContext pageContext;
    private DownloadHelper downloadHelper;
    private JsEvents.Listener listener;

    public JsDownloadHandler(JsPageContext pageContext, DownloadHelper downloadHelper, JsEvents.Listener listener) {
        this.pageContext = pageContext;
        this.downloadHelper = downloadHelper;
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return EVENT_DOWNLOAD;
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        if (downloadHelper == null) {
            downloadHelper = new DownloadHelper(pageContext.getAdTemplate());
        }
        downloadHelper.handleClick(pageContext.webView.getContext());
        if (listener != null) {
            listener.onJsEvent(new JsEvents.Event(EVENT_DOWNLOAD));
        }
        callback.onSuccess(JsAdStatusHandler.status(pageContext.getAdTemplate()));
    }

    @Override
    public void clear() {
        listener = null;
    }
}
