package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.JsHandlerIntParser;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** The page asks to close its card, with a code; the listener closes it. */
public class CloseJsHandler implements JsHandler {
    private CloseListener listener;

    public CloseJsHandler(CloseListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "close";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        JsHandlerParams closeParams = new JsHandlerParams();
        try {
            closeParams.parseJson(new JSONObject(params == null ? "{}" : params));
        } catch (JSONException e) {
            // A close without its code still closes, with code 0.
        }
        if (listener != null) {
            listener.onClose(closeParams.value);
        }
    }

    @Override
    public void clear() {
        listener = null;
    }

    public interface CloseListener {
        void onClose(int code);
    }

    public static class JsHandlerParams implements ErrorInfo {
        public int value;

        @Override
        public void parseJson(JSONObject json) {
            new JsHandlerIntParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new JsHandlerIntParser().toJson(this, null);
        }
    }
}
