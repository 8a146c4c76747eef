package com.ss.android.downloadlib.log;

/**
 * A reported problem thrown again in a debug build, so that it is seen.
 */
public class ReportedException extends RuntimeException {
    public ReportedException(Throwable cause) {
        super(cause);
    }
}
