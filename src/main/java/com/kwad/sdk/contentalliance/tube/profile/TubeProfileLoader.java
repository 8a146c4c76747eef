package com.kwad.sdk.contentalliance.tube.profile;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.internal.api.SceneImpl;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads a tube's profile from the content host and tells its listener on the main thread. */
public class TubeProfileLoader {
    private final SceneImpl scene;
    private final long tubeId;
    private TubeProfileLoadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ApiRequest<BaseRequest, TubeProfileResultData> request;

    public TubeProfileLoader(SceneImpl scene, long tubeId, TubeProfileLoadListener listener) {
        this.scene = scene;
        this.tubeId = tubeId;
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onStartLoading();
        }
        request = new ApiRequest<BaseRequest, TubeProfileResultData>() {
            @NonNull
            @Override
            public BaseRequest createBaseRequest() {
                BaseRequest profileRequest = new BaseRequest() {
                    @Override
                    public String getUrl() {
                        return ScreenUtil.baseUrl + "/rest/content/tube/profile";
                    }

                    @Override
                    public void buildHeader() {
                    }

                    @Override
                    public void buildBody() {
                    }
                };
                profileRequest.putBody("impInfo", new SceneModel(scene).toJson());
                profileRequest.putBody("tubeId", tubeId);
                return profileRequest;
            }

            @NonNull
            @Override
            public TubeProfileResultData parseBaseResponse(String response) throws JSONException {
                TubeProfileResultData data = new TubeProfileResultData();
                data.parseJson(new JSONObject(response));
                return data;
            }
        };
        request.execute(new RequestCallback<BaseRequest, TubeProfileResultData>() {
            @Override
            public void onError(@NonNull BaseRequest request, int code, String msg) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull BaseRequest request, @NonNull TubeProfileResultData data) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onSuccess(data);
                        listener.onReset();
                    }
                });
            }
        });
    }

    public void release() {
        if (request != null) {
            request.cancel();
        }
        if (listener != null) {
            listener.onReset();
        }
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
