package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.download.helper.AppDownloadListenerAdapter;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.handler.BaseCommandHandler;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;

/**
 * The page listens here for the ad's app download: each state it goes through reaches the page
 * as JsAdStatusHandler gives it. Without a download (not an app ad) the page hears nothing.
 */
public class ExtraJsHandler extends BaseCommandHandler {
    private final JsPageContext pageContext;
    private final DownloadHelper downloadHelper;
    private final AppDownloadListenerAdapter downloadListener = new AppDownloadListenerAdapter() {
        @Override
        public void onIdle() {
            sendStatus();
        }

        @Override
        public void onDownloadStarted() {
            sendStatus();
        }

        @Override
        public void onProgressUpdate(int progress) {
            sendStatus();
        }

        @Override
        public void onPaused(int progress) {
            sendStatus();
        }

        @Override
        public void onDownloadFinished() {
            sendStatus();
        }

        @Override
        public void onDownloadFailed() {
            sendStatus();
        }

        @Override
        public void onInstalled() {
            sendStatus();
        }
    };

    public ExtraJsHandler(JsPageContext pageContext, DownloadHelper downloadHelper) {
        this.pageContext = pageContext;
        this.downloadHelper = downloadHelper;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "downloadListener";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        super.handle(params, callback);
        if (downloadHelper != null) {
            downloadHelper.addDownloadListener(downloadListener);
        }
    }

    private void sendStatus() {
        handleCommand(JsAdStatusHandler.status(pageContext.getAdTemplate()));
    }

    @Override
    public void clear() {
        super.clear();
        if (downloadHelper != null) {
            downloadHelper.removeDownloadListener(downloadListener);
        }
    }
}
