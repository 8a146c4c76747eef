package com.kwad.sdk.core.network;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.kwai.OkHttpUtils;
import com.kwad.sdk.utils.ThreadUtils2;

import org.json.JSONException;

/**
 * One call to a host: the subclass makes the request and reads the answer; execute posts the
 * request's JSON body on a worker thread and tells the callback the parsed answer, or the HTTP
 * failure, the host's own failure (result other than 1) or an answer it could not read. Nothing
 * is told once cancelled.
 */
public abstract class ApiRequest<R extends BaseRequest, T extends BaseResultData> {
    private volatile boolean cancelled;

    @NonNull
    public abstract R createBaseRequest();

    @NonNull
    public abstract T parseBaseResponse(String response) throws JSONException;

    public void cancel() {
        cancelled = true;
    }

    public void execute(@NonNull final RequestCallback<R, T> callback) {
        cancelled = false;
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                R request = createBaseRequest();
                HttpResult answer = OkHttpUtils.postJson(request.getUrl(), request.getHeader(), request.getBody());
                if (cancelled) {
                    return;
                }
                if (answer.code != 200) {
                    callback.onError(request, answer.code, answer.data);
                    return;
                }
                T data;
                try {
                    data = parseBaseResponse(answer.data);
                } catch (JSONException e) {
                    Logger2.printIfDebug(e);
                    callback.onError(request, ErrorCode.PARSE_ERROR.errorCode, ErrorCode.PARSE_ERROR.msg);
                    return;
                }
                if (cancelled) {
                    return;
                }
                if (data.isResultOk()) {
                    callback.onSuccess(request, data);
                } else {
                    callback.onError(request, data.result, data.errorMsg);
                }
            }
        });
    }
}
