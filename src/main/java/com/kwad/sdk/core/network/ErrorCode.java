package com.kwad.sdk.core.network;

/**
 * The SDK's own failure codes, given in place of an HTTP status when a call fails.
 */
public class ErrorCode {
    public static final ErrorCode NETWORK_ERROR = new ErrorCode(-1, "network error");
    public static final ErrorCode NETWORK_TIMEOUT = new ErrorCode(-2, "network timeout");
    public static final ErrorCode DEFAULT = new ErrorCode(-3, "no more pages");
    public static final ErrorCode EMPTY_DATA = new ErrorCode(-4, "empty data");
    public static final ErrorCode NO_MORE_DATA = new ErrorCode(-5, "no more data");
    public static final ErrorCode NO_VIDEO = new ErrorCode(-6, "no video");
    public static final ErrorCode VIDEO_NOT_FOUND = new ErrorCode(-7, "video not found");
    public static final ErrorCode PARSE_ERROR = new ErrorCode(-8, "answer not understood");

    public final int errorCode;
    public final String msg;

    public ErrorCode(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
