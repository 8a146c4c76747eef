package com.kwad.sdk.crash.report;

import java.io.File;

/**
 * Sends the crash messages that were saved to files.
 */
public abstract class FileReporter {
    public ReportCallback callback;

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    public abstract void reportFile(File file);
}
