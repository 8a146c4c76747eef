package com.kwad.sdk.core.network;

import androidx.annotation.NonNull;

/** Told how an ApiRequest ended, on the request's own thread. */
public abstract class RequestCallback<R extends BaseRequest, T extends BaseResultData> {
    public abstract void onError(@NonNull R request, int code, String msg);

    public abstract void onSuccess(@NonNull R request, @NonNull T response);
}
