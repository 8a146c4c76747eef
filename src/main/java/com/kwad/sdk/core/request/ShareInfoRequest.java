package com.kwad.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.live.kwai.request.LiveRequest;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** Asks the content host for an item's share address (a photo's, or a live room's); the callback hears on the main thread. */
public class ShareInfoRequest {
    public interface Callback {
        void onSuccess(@NonNull PhotoShareInfo info);

        void onError(int code, String msg);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** shareType: 0 the link to copy, 1 the media share. */
    public void request(long photoId, int shareType, Callback callback) {
        JSONObject body = new JSONObject();
        JsonUtils.putValue(body, "photoId", photoId);
        JsonUtils.putValue(body, "shareType", shareType);
        send(body, callback);
    }

    public void request(LiveRequest live, Callback callback) {
        JSONObject body = new JSONObject();
        JsonUtils.putValue(body, "authorId", live.authorId);
        JsonUtils.putValue(body, "liveStreamId", live.liveStreamId);
        send(body, callback);
    }

    private void send(final JSONObject body, final Callback callback) {
        new ApiRequest<BaseRequest, ShareResult>() {
            @NonNull
            @Override
            public BaseRequest createBaseRequest() {
                return new Request(body);
            }

            @NonNull
            @Override
            public ShareResult parseBaseResponse(String response) throws org.json.JSONException {
                ShareResult result = new ShareResult();
                result.parseJson(new JSONObject(response));
                return result;
            }
        }.execute(new RequestCallback<BaseRequest, ShareResult>() {
            @Override
            public void onError(@NonNull BaseRequest request, final int code, final String msg) {
                MAIN.post(() -> callback.onError(code, msg));
            }

            @Override
            public void onSuccess(@NonNull BaseRequest request, @NonNull final ShareResult response) {
                MAIN.post(() -> callback.onSuccess(response.shareInfo));
            }
        });
    }

    static class Request extends BaseRequest {
        Request(JSONObject body) {
            for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                putBody(key, body.opt(key));
            }
        }

        @Override
        public String getUrl() {
            return ScreenUtil.baseUrl + "/rest/content/share/info";
        }

        @Override
        public void buildHeader() {
        }

        @Override
        public void buildBody() {
        }
    }

    static class ShareResult extends BaseResultData {
        final PhotoShareInfo shareInfo = new PhotoShareInfo();

        @Override
        public void parseJson(JSONObject json) {
            super.parseJson(json);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                shareInfo.shareUrlInfo.parseJson(data);
            }
        }
    }
}
