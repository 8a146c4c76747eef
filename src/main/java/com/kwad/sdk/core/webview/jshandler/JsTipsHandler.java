package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.utils.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/** The page shows a short message (its "tips" text) over the app. */
public class JsTipsHandler implements JsHandler {
    private final JsPageContext pageContext;

    public JsTipsHandler(JsPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "showTips";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        String tips;
        try {
            tips = new JSONObject(params).optString("tips");
        } catch (JSONException | NullPointerException e) {
            tips = null;
        }
        if (tips != null && !tips.isEmpty() && pageContext.webView != null) {
            ToastUtils2.showToast(pageContext.webView.getContext(), tips);
        }
        callback.onSuccess(null);
    }

    @Override
    public void clear() {
    }
}
