package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.handler.BaseCommandHandler;

/** The page listens here for the statuses its card sends it with handleCommand. */
public class JsStatusHandler extends BaseCommandHandler {
    @NonNull
    @Override
    public String getEventName() {
        return "statusListener";
    }
}
