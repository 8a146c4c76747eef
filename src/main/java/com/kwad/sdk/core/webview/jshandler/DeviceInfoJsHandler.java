package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.request.model.DeviceInfo;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/** The page asks about the device: the answer is the device as the SDK's requests give it. */
public class DeviceInfoJsHandler implements JsHandler {
    public DeviceInfoJsHandler(JsPageContext pageContext) {
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getDeviceInfo";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        callback.onSuccess(DeviceInfo.create(false));
    }

    @Override
    public void clear() {
    }
}
