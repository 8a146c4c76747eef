package com.kwad.sdk.crash.report;

import org.json.JSONObject;

/**
 * One crash as the report host takes it.
 */
public class ReportEvent {
    public final JSONObject content;

    public ReportEvent(JSONObject content) {
        this.content = content;
    }
}
