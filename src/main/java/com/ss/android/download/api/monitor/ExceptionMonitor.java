package com.ss.android.download.api.monitor;

/**
 * Takes the library's caught exceptions.
 */
public interface ExceptionMonitor {
    void monitorException(Throwable thrown, String message);
}
