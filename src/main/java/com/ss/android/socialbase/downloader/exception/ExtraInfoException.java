package com.ss.android.socialbase.downloader.exception;

/**
 * A failure that carries a detail for the monitor: the kind of I/O error behind it.
 */
public class ExtraInfoException extends BaseException {
    private final String extraInfo;

    public ExtraInfoException(int errorCode, String errorMessage, String extraInfo) {
        super(errorCode, errorMessage);
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
