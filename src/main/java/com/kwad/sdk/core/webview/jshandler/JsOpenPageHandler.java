package com.kwad.sdk.core.webview.jshandler;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.core.webview.kwai.WebViewInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The page asks to open another page (its address and params); the listener opens it. */
public class JsOpenPageHandler implements JsHandler {
    /** Told the page to open. */
    public interface OpenPageListener {
        void onOpenPage(WebViewInfo info);
    }

    private OpenPageListener listener;

    public JsOpenPageHandler(Activity activity, OpenPageListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "openNewPage";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        WebViewInfo info = new WebViewInfo();
        try {
            info.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            Logger2.printIfDebug(e);
            callback.onError(-1, "bad page");
            return;
        }
        if (listener != null) {
            listener.onOpenPage(info);
        }
        callback.onSuccess(null);
    }

    @Override
    public void clear() {
        listener = null;
    }
}
