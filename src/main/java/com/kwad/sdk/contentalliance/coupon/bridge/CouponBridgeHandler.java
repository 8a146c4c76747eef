package com.kwad.sdk.contentalliance.coupon.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CouponStatusUpdateListener;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponBridgeParser;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** A coupon page sends the user's new coupon status; the listener takes it. */
public class CouponBridgeHandler implements JsHandler {
    private CouponStatusUpdateListener listener;

    public CouponBridgeHandler(CouponStatusUpdateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "couponStatusUpdate";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        CouponStatusInfo info = new CouponStatusInfo();
        try {
            info.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            Logger2.printIfDebug(e);
            callback.onError(-1, "bad status");
            return;
        }
        if (listener != null) {
            listener.onCouponStatusUpdate(info);
        }
        callback.onSuccess(null);
    }

    @Override
    public void clear() {
        listener = null;
    }

    public static class CouponBridgeData implements ErrorInfo {
        public String value;

        @Override
        public void parseJson(JSONObject json) {
            new CouponBridgeParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponBridgeParser().toJson(this, null);
        }
    }
}
