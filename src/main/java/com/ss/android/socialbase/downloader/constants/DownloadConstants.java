package com.ss.android.socialbase.downloader.constants;

/**
 * Values the host gives the engine.
 */
public class DownloadConstants {
    /**
     * The MIME type of the downloads whose failures NetworkRetryScheduler retries; empty turns
     * retrying off. The host sets it.
     */
    public static volatile String MIME_TYPE;
}
