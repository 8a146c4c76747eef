package com.kwad.sdk.core.network;

/**
 * The SDK's own failure codes, given in place of an HTTP status when a call fails.
 */
public class ErrorCode {
    public static final ErrorCode NETWORK_ERROR = new ErrorCode(-1, "network error");
    public static final ErrorCode NETWORK_TIMEOUT = new ErrorCode(-2, "network timeout");

    public final int errorCode;
    public final String msg;

    public ErrorCode(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
