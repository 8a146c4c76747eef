package com.kwad.sdk.contentalliance.coupon.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.internal.api.SceneImpl;

/** The coupon card asks which slot it shows for: the answer is the slot. */
public class CouponJsHandler implements JsHandler {
    private final KsScene scene;

    public CouponJsHandler(Activity activity, KsScene scene) {
        this.scene = scene;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getScene";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        callback.onSuccess(scene instanceof SceneImpl ? (SceneImpl) scene : new SceneImpl(scene));
    }

    @Override
    public void clear() {
    }
}
