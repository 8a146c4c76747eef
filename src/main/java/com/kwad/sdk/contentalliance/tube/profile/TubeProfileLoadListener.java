package com.kwad.sdk.contentalliance.tube.profile;

import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;

/** Told how the tube's profile loads, on the main thread. */
public interface TubeProfileLoadListener {
    void onStartLoading();

    void onSuccess(TubeProfileResultData data);

    void onError(int code, String msg);

    void onReset();
}
