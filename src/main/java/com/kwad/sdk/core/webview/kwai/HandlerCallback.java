package com.kwad.sdk.core.webview.kwai;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.ErrorInfo;

/** How a JS-bridge command answers the page that sent it. */
public interface HandlerCallback {
    void onSuccess(@Nullable ErrorInfo result);

    void onError(int code, String message);
}
