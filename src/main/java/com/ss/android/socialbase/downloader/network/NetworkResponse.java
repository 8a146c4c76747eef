package com.ss.android.socialbase.downloader.network;

import java.io.IOException;

/**
 * The status of an HTTP answer.
 */
public interface NetworkResponse {
    int getResponseCode() throws IOException;
}
