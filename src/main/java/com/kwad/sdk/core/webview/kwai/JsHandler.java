package com.kwad.sdk.core.webview.kwai;

import androidx.annotation.NonNull;

/**
 * One command of the JS bridge: the SDK's H5 pages call it by its event name, with the command's
 * data as a JSON string, and get their answer through the callback.
 */
public interface JsHandler {
    @NonNull
    String getEventName();

    void handle(String params, @NonNull HandlerCallback callback);

    /** Drops what the handler holds; later calls reach it but notify no one. */
    void clear();
}
