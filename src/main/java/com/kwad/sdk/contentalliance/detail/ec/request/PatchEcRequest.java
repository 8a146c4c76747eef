package com.kwad.sdk.contentalliance.detail.ec.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.response.model.AdStyleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the content host for a promotion's e-commerce patch; the callback hears on the main thread. */
public class PatchEcRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract static class PatchEcCallback {
        public boolean mRequesting = true;

        public abstract void onError(int code, String msg);

        public abstract void onSuccess(long responseId, AdStyleInfo.PlayDetailInfo.PatchEcInfo info);
    }

    public static void request(final long requestId, final String promoteId, final String comment,
            final long sharingRate, final long buyingRate, final PatchEcCallback callback) {
        new ApiRequest<BaseRequest, PatchEcResult>() {
            @NonNull
            @Override
            public BaseRequest createBaseRequest() {
                return new BaseRequest() {
                    {
                        putBody("promoteId", promoteId);
                        putBody("comment", comment);
                        putBody("userCommRateSharing", sharingRate);
                        putBody("userCommRateBuying", buyingRate);
                    }

                    @Override
                    public String getUrl() {
                        return ScreenUtil.baseUrl + "/rest/content/patch/ec";
                    }

                    @Override
                    public void buildHeader() {
                    }

                    @Override
                    public void buildBody() {
                    }
                };
            }

            @NonNull
            @Override
            public PatchEcResult parseBaseResponse(String response) throws JSONException {
                PatchEcResult result = new PatchEcResult();
                result.parseJson(new JSONObject(response));
                return result;
            }
        }.execute(new RequestCallback<BaseRequest, PatchEcResult>() {
            @Override
            public void onError(@NonNull BaseRequest request, final int code, final String msg) {
                MAIN.post(() -> callback.onError(code, msg));
            }

            @Override
            public void onSuccess(@NonNull BaseRequest request, @NonNull final PatchEcResult response) {
                MAIN.post(() -> callback.onSuccess(requestId, response.info));
            }
        });
    }

    static class PatchEcResult extends BaseResultData {
        final AdStyleInfo.PlayDetailInfo.PatchEcInfo info = new AdStyleInfo.PlayDetailInfo.PatchEcInfo();

        @Override
        public void parseJson(JSONObject json) {
            super.parseJson(json);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                info.parseJson(data);
            }
        }
    }
}
