package com.kwad.sdk.contentalliance.coupon.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.request.model.SceneModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks the content host for the user's coupon status and tells the listener on the main thread. */
public class CouponStatusRequester {
    /** Told the request started, and its answer or failure. */
    public interface Listener {
        void onStart();

        void onSuccess(CouponStatusResponse response);

        void onError(int errorCode, String errorMessage);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void request(final CouponStatusRequestParams params, final Listener listener) {
        listener.onStart();
        new ApiRequest<BaseRequest, CouponStatusResponse>() {
            @NonNull
            @Override
            public BaseRequest createBaseRequest() {
                BaseRequest request = new BaseRequest() {
                    @Override
                    public String getUrl() {
                        return ScreenUtil.baseUrl + "/rest/content/coupon/status";
                    }

                    @Override
                    public void buildHeader() {
                    }

                    @Override
                    public void buildBody() {
                    }
                };
                JSONArray slots = new JSONArray();
                for (SceneModel scene : params.impInfoList) {
                    slots.put(scene.toJson());
                }
                request.putBody("impInfo", slots);
                request.putBodyString("extra", params.extra);
                return request;
            }

            @NonNull
            @Override
            public CouponStatusResponse parseBaseResponse(String response) throws JSONException {
                CouponStatusResponse data = new CouponStatusResponse();
                data.parseJson(new JSONObject(response));
                return data;
            }
        }.execute(new RequestCallback<BaseRequest, CouponStatusResponse>() {
            @Override
            public void onError(@NonNull BaseRequest request, int code, String msg) {
                mainHandler.post(() -> listener.onError(code, msg));
            }

            @Override
            public void onSuccess(@NonNull BaseRequest request, @NonNull CouponStatusResponse response) {
                mainHandler.post(() -> listener.onSuccess(response));
            }
        });
    }
}
