package com.kwad.sdk.core.webview.kwai;

import androidx.annotation.NonNull;

/** Answers a command no handler took: the page is told it is not there. */
public class DefaultHandler implements JsHandler {
    @NonNull
    @Override
    public String getEventName() {
        return "default";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        callback.onError(-1, "no such command");
    }

    @Override
    public void clear() {
    }
}
