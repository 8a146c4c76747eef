package com.kwad.sdk.contentalliance.coupon.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/** The page asks its activity to go back (finish when it has no page to go back to). */
public class ActivityBridge implements JsHandler {
    private Activity activity;

    public ActivityBridge(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "backPress";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        if (activity != null) {
            activity.onBackPressed();
        }
        callback.onSuccess(null);
    }

    @Override
    public void clear() {
        activity = null;
    }
}
