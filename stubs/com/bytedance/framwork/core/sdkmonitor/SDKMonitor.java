/*
 * Stand-in for the ad SDK monitor (an outside reporting service that cannot be had here): it
 * records each event in a buffer, and a flush moves the buffer to the sent list and calls back.
 */
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SDKMonitor {
    public interface ICallback {
        void callback(boolean result);
    }

    private static final SDKMonitor INSTANCE = new SDKMonitor();

    public final List<String> buffer = new ArrayList<>();
    public final List<String> sent = new ArrayList<>();

    public static SDKMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void monitorStatusAndEvent(String event, int status, JSONObject category, JSONObject metric, JSONObject log) {
        buffer.add(event + " " + status + " " + category + " " + metric + " " + log);
    }

    public synchronized void flushBuffer(ICallback callback) {
        sent.addAll(buffer);
        buffer.clear();
        if (callback != null) {
            callback.callback(true);
        }
    }
}
