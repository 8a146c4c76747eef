package com.kwad.sdk.core.network;

/**
 * What a blocking HTTP call gave: the status code (or an ErrorCode's code) and the body text (or
 * the error's message).
 */
public class HttpResult {
    public int code;
    public String data;
}
