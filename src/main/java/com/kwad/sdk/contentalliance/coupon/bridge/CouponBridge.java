package com.kwad.sdk.contentalliance.coupon.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CouponDetailListener;
import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponDetailParser;
import com.kwad.sdk.core.parser.kwai.CouponInfoJsonParser;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coupon page tells what its title bar shows (the listener shows it), and hears when the bar's
 * right button is tapped.
 */
public class CouponBridge implements JsHandler {
    private CouponDetailListener listener;
    private HandlerCallback pageCallback;

    public CouponBridge(CouponDetailListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "couponDetail";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        pageCallback = callback;
        CouponDetailParams detail = new CouponDetailParams();
        try {
            detail.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            Logger2.printIfDebug(e);
            detail = null;
        }
        if (listener != null) {
            listener.onDetailChanged(detail);
        }
    }

    public void onRightButtonClick() {
        if (pageCallback != null) {
            pageCallback.onSuccess(null);
        }
    }

    @Override
    public void clear() {
        listener = null;
        pageCallback = null;
    }

    public static class CouponDetailParams implements ErrorInfo {
        public int id;
        public String title;
        public String desc;

        @Override
        public void parseJson(JSONObject json) {
            new CouponDetailParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponDetailParser().toJson(this, null);
        }
    }

    public static class CouponInfo implements ErrorInfo {
        public String value;

        @Override
        public void parseJson(JSONObject json) {
            new CouponInfoJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponInfoJsonParser().toJson(this, null);
        }
    }
}
