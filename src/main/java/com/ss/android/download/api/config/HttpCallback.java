package com.ss.android.download.api.config;

/**
 * The answer of a request made through the host's network client.
 */
public interface HttpCallback {
    void onResponse(String response);

    void onError(Throwable error);
}
