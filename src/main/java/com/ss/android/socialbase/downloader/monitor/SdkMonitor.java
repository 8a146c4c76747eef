package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/**
 * Host-supplied sink for the engine's monitor events.
 */
public interface SdkMonitor {
    void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra);
}
