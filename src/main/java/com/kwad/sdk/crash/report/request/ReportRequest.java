package com.kwad.sdk.crash.report.request;

import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.crash.report.ReportEvent;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends crash events to the report host, as one report.
 */
public class ReportRequest {
    public void send(List<ReportEvent> events) {
        JSONArray array = new JSONArray();
        for (ReportEvent event : events) {
            array.put(event.content);
        }
        JSONObject report = new JSONObject();
        JsonUtils.putValue(report, "action", "crash");
        JsonUtils.putValue(report, "events", array);
        AdReporter.send(report);
    }
}
