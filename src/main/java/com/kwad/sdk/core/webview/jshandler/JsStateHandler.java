package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.handler.kwai.WebviewState;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** The page tells its state (1 ready, any other a failure); the listener hears it. */
public class JsStateHandler implements JsHandler {
    private JsStateListener listener;

    public JsStateHandler(JsStateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "pageState";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        WebviewState state = new WebviewState();
        try {
            state.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            Logger2.logThrowable(e);
            return;
        }
        if (listener != null) {
            listener.onStateChanged(state.state);
        }
    }

    @Override
    public void clear() {
        listener = null;
    }

    public interface JsStateListener {
        void onStateChanged(int state);
    }
}
