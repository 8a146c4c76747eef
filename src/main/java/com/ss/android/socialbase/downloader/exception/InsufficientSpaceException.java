package com.ss.android.socialbase.downloader.exception;

/**
 * The save folder has less free space than the download still needs.
 */
public class InsufficientSpaceException extends BaseException {
    public static final int CODE = 1006;

    private final long requiredBytes;

    public InsufficientSpaceException(long availableBytes, long requiredBytes) {
        super(CODE, "space available " + availableBytes + ", required " + requiredBytes);
        this.requiredBytes = requiredBytes;
    }

    public long getRequiredBytes() {
        return requiredBytes;
    }
}
