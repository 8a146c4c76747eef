package com.ss.android.socialbase.appdownloader.stringpool;

/**
 * Raised when an archive's manifest cannot be read into a PackageInfo.
 */
public class ApkParseException extends RuntimeException {
    public ApkParseException(String message) {
        super(message);
    }
}
