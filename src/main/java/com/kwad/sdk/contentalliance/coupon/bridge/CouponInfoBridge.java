package com.kwad.sdk.contentalliance.coupon.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponInfoParser;

import com.kwad.sdk.core.webview.handler.BaseCommandHandler;

import org.json.JSONObject;

/** The coupon page listens here for its activity's pause, stop, restart and end. */
public class CouponInfoBridge extends BaseCommandHandler {
    @NonNull
    @Override
    public String getEventName() {
        return "pageLifecycle";
    }

    private void notify(String state) {
        CouponInfoParams params = new CouponInfoParams();
        params.value = state;
        handleCommand(params);
    }

    public void notifyPause() {
        notify("pause");
    }

    public void notifyStop() {
        notify("stop");
    }

    public void notifyRestart() {
        notify("restart");
    }

    public void notifyDestroy() {
        notify("destroy");
    }

    public static class CouponInfoParams implements ErrorInfo {
        public String value;

        @Override
        public void parseJson(JSONObject json) {
            new CouponInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponInfoParser().toJson(this, null);
        }
    }
}
