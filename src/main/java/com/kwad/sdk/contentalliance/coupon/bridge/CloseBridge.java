package com.kwad.sdk.contentalliance.coupon.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CloseListener;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/** The page asks to close (its dialog or activity): the listener closes it. */
public class CloseBridge implements JsHandler {
    private CloseListener listener;

    public CloseBridge(CloseListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "close";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        if (listener != null) {
            listener.onClose();
        }
        callback.onSuccess(null);
    }

    @Override
    public void clear() {
        listener = null;
    }
}
