package com.kwad.sdk.contentalliance.coupon.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponStatusParamsParser;

import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/** The coupon card asks for the user's coupon status: the answer is the status and the card's slot. */
public class WebCardGetCouponStatusHandler implements JsHandler {
    private final CouponStatus couponStatus;
    private final SceneModel scene;

    public WebCardGetCouponStatusHandler(CouponStatus couponStatus, SceneModel scene) {
        this.couponStatus = couponStatus;
        this.scene = scene;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getCouponStatus";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        CouponStatusParams answer = new CouponStatusParams();
        answer.couponStatus = couponStatus;
        answer.impInfo = new JSONArray().put(scene.toJson());
        callback.onSuccess(answer);
    }

    @Override
    public void clear() {
    }

    public static class CouponStatusParams implements ErrorInfo {
        public CouponStatus couponStatus;
        public JSONArray impInfo;

        @Override
        public void parseJson(JSONObject json) {
            new CouponStatusParamsParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponStatusParamsParser().toJson(this, null);
        }
    }
}
