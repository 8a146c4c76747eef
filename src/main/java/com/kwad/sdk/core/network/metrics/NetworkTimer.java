/*
 * Times one network request by stamping SystemClock.uptimeMillis at start, connect end, request
 * end and response end. report then turns those stamps into a RequestMetrics, passes it to
 * AdReporter with the scene, and logs its text. A stamp left at 0 counts as not taken.
 */
package com.kwad.sdk.core.network.metrics;

import android.os.SystemClock;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.internal.api.SceneImpl;

public class NetworkTimer {
    private static short[] encoded = {8313, 8274, 8259, 8256, 8280, 8261, 8284, 8314, 8280, 8281, 8286, 8259, 8280,
            8261, 8293, 8274, 8276, 8280, 8261, 8275, 8274, 8261};
    public String url;
    /**
     * Defaults to "" so report's scene is not null unless setTag(null) is called.
     */
    public String tag = "";
    public SceneImpl sceneInfo;
    public long startTime;
    public long connectEndTime;
    public long requestEndTime;
    public long responseEndTime;

    // Decodes a slice of the XOR-obfuscated string table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public void markStart() {
        startTime = SystemClock.uptimeMillis();
    }

    public void markConnectEnd() {
        connectEndTime = SystemClock.uptimeMillis();
    }

    public void markRequestEnd() {
        requestEndTime = SystemClock.uptimeMillis();
    }

    public void markResponseEnd() {
        responseEndTime = SystemClock.uptimeMillis();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRequestInfo(String url, SceneImpl sceneImpl) {
        this.url = url;
        sceneInfo = sceneImpl;
    }

    public void report() {
        RequestMetrics info = new RequestMetrics();
        info.scene = tag;

        long currentTime = SystemClock.uptimeMillis();
        // Each phase is the gap between two stamps, or 0 if either stamp is unset. Example: start
        // 1000, connect 1040, request 1100, response 1300 and report at 1350 give cost 350,
        // connect 40, request 60 and response 200.
        info.costTime = startTime != 0 ? (currentTime - startTime) : 0;
        info.connectTime = connectEndTime != 0 && startTime != 0 ? (connectEndTime - startTime) : 0;
        info.requestTime = requestEndTime != 0 && connectEndTime != 0 ? (requestEndTime - connectEndTime) : 0;
        info.responseTime = responseEndTime != 0 && requestEndTime != 0 ? (responseEndTime - requestEndTime) : 0;
        // This is the time from response end to the report call, not from start. In the example
        // above it is 1350 - 1300 = 50.
        info.totalTime = responseEndTime != 0 ? (currentTime - responseEndTime) : 0;
        info.requestUrl = url;

        AdReporter.reportNetworkMetrics(sceneInfo, info);

        String infoString = info.toString();
        Logger2.d(decode(0, 22, 8247), infoString);
    }
}
