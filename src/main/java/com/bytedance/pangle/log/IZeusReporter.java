package com.bytedance.pangle.log;

import org.json.JSONObject;

/** The embedding app's receiver of the plugin framework's events. */
public interface IZeusReporter {
    void report(String event, JSONObject params);
}
