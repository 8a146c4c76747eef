package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page calls its card with a call id and data; handleCall does what the call asks (subclasses
 * say what), and the page is answered once it is handled.
 */
public class JsPageHandler implements JsHandler {
    public final JsPageContext pageContext;

    public JsPageHandler(JsPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "pageCall";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        CallParams callParams = new CallParams();
        try {
            JSONObject json = new JSONObject(params);
            callParams.callbackId = json.optInt("callbackId");
            callParams.data = json.optString("data");
        } catch (JSONException e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        handleCall(callParams);
        callback.onSuccess(null);
    }

    public void handleCall(@NonNull CallParams callParams) {
        Logger2.debug("JsPageHandler", "page call " + callParams.getCallbackId());
    }

    @Override
    public void clear() {
    }

    public static class CallParams {
        private int callbackId;
        private String data;

        public int getCallbackId() {
            return callbackId;
        }

        public String getData() {
            return data;
        }
    }
}
