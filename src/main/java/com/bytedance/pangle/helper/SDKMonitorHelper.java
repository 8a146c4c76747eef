package com.bytedance.pangle.helper;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

import org.json.JSONObject;

/** Sends the plugin framework's events to the SDK monitor. */
public final class SDKMonitorHelper {
    private static final SDKMonitorHelper INSTANCE = new SDKMonitorHelper();

    public static SDKMonitorHelper getInstance() {
        return INSTANCE;
    }

    public void monitorStatusAndEvent(String event, int status, JSONObject category, JSONObject metric, JSONObject log) {
        SDKMonitor.getInstance().monitorStatusAndEvent(event, status, category, metric, log);
    }

    public void flushBuffer(SDKMonitor.ICallback callback) {
        SDKMonitor.getInstance().flushBuffer(callback);
    }
}
