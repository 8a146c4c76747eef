package com.kwad.sdk.crash.report.request;

import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.report.ReportEvent;

public class ReportEventFactory {
    public static ReportEvent create(ExceptionMessage message) {
        return new ReportEvent(message.toJson());
    }
}
