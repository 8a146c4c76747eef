package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/**
 * A channel from the SDK to its page: the page calls the command once to listen, and each
 * handleCommand afterwards sends its params to the page through that call's callback.
 */
public abstract class BaseCommandHandler implements JsHandler {
    private HandlerCallback pageCallback;

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        this.pageCallback = callback;
    }

    /** Dropped while no page listens. */
    public void handleCommand(ErrorInfo params) {
        HandlerCallback callback = this.pageCallback;
        if (callback != null) {
            callback.onSuccess(params);
        }
    }

    @Override
    public void clear() {
        this.pageCallback = null;
    }
}
