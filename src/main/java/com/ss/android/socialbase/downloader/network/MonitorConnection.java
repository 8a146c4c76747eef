package com.ss.android.socialbase.downloader.network;

import org.json.JSONObject;

/**
 * A host-supplied connection that can describe itself to the monitor.
 */
public interface MonitorConnection extends NetworkUtil {
    String getAbsoluteUrl();

    void putMonitorInfo(JSONObject json, boolean full);

    String getConnectionExtra();
}
