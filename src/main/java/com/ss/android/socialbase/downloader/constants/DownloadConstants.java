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

    /**
     * The ROM maker's brand and the name its system property keys carry, which RomUtils looks for.
     * Both exist only as hidden text, so they stay empty and that maker is never detected.
     */
    public static final String ROM_BRAND = "";
    public static final String ROM_KEY_NAME = "";

    /**
     * The host names the MIME type of its downloads (the app downloader names its package type).
     */
    public static void init(String mimeType) {
        MIME_TYPE = mimeType;
    }
}
