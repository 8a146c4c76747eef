package com.kwad.sdk.crash.report;

import com.kwad.sdk.crash.model.message.ExceptionMessage;

/**
 * Told what the crash store does with each message: events, errors, and messages to send.
 */
public interface ReportCallback {
    void onEvent(String tag, String message);

    void onError(String tag, String message);

    void onMessage(ExceptionMessage message);
}
