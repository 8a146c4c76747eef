package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/**
 * The host's receiver of per-download monitor events.
 */
public interface MonitorNotifier {
    void notifyEvent(int downloadId, String event, JSONObject json);
}
