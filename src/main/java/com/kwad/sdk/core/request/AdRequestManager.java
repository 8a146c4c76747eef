package com.kwad.sdk.core.request;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ThreadUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/** Loads templates from the ad host: a whole answer for a request, or one ad for a content item. */
public class AdRequestManager {
    private static final AtomicLong requestCount = new AtomicLong();

    /** Told a request's answer, on the request's worker thread. */
    public interface ResultCallback {
        void onError(int errorCode, String errorMessage);

        void onSuccess(@NonNull AdResultData adResultData);
    }

    /** Told the ad loaded for a content item (with the load's number), on the main thread. */
    public interface AdLoadListener {
        void onError(int code, String msg);

        void onSuccess(long requestNo, AdTemplate adTemplate);
    }

    public static void request(final AdRequest.AdRequestBuilder builder, @NonNull final ResultCallback callback) {
        new ApiRequest<AdRequest, AdResultData>() {
            @NonNull
            @Override
            public AdRequest createBaseRequest() {
                return new AdRequest(builder);
            }

            @NonNull
            @Override
            public AdResultData parseBaseResponse(String response) throws JSONException {
                AdResultData data = new AdResultData(builder.sceneModels.get(0).ksScene);
                data.parseJson(new JSONObject(response));
                return data;
            }
        }.execute(new RequestCallback<AdRequest, AdResultData>() {
            @Override
            public void onError(@NonNull AdRequest request, int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onSuccess(@NonNull AdRequest request, @NonNull AdResultData response) {
                callback.onSuccess(response);
            }
        });
    }

    public static void loadAd(long contentId, SceneModel scene, final AdLoadListener listener) {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.sceneModels.add(scene);
        builder.contentId = contentId;
        final long requestNo = requestCount.incrementAndGet();
        request(builder, new ResultCallback() {
            @Override
            public void onError(final int errorCode, final String errorMessage) {
                ThreadUtils2.postDelayed(() -> listener.onError(errorCode, errorMessage), "", 0);
            }

            @Override
            public void onSuccess(@NonNull final AdResultData data) {
                ThreadUtils2.postDelayed(() -> {
                    if (data.adTemplateList.isEmpty()) {
                        listener.onError(ErrorCode.EMPTY_DATA.errorCode, ErrorCode.EMPTY_DATA.msg);
                    } else {
                        listener.onSuccess(requestNo, data.adTemplateList.get(0));
                    }
                }, "", 0);
            }
        });
    }
}
