/*
 * Forwards events to the SDK monitor unless the core config disables the default report. Each
 * forwarded event is recorded with status 0, then the monitor buffer is flushed with a
 * MonitorCallback that logs whether the flush succeeded. The singleton holds no state, and
 * reportEvent is static.
 */
package com.bytedance.pangle.log;

import com.bytedance.pangle.PangleCore;
import com.bytedance.pangle.helper.SDKMonitorHelper;

import org.json.JSONObject;

public class MonitorReporter {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile MonitorReporter sInstance;

    public static MonitorReporter getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (null == sInstance) {
            synchronized (MonitorReporter.class) {
                if (null == sInstance) {
                    sInstance = new MonitorReporter();
                }
            }
        }
        return sInstance;
    }

    public static void reportEvent(String event, JSONObject category, JSONObject metric, JSONObject log) {
        boolean closeDefaultReport = PangleCore.getInstance().config.isCloseDefaultReport();
        String tag = decodeString(0, 24, 5491);
        // When the default report is closed, only a debug line is written and nothing reaches the
        // monitor.
        if (!closeDefaultReport) {
            ZeusLogger.d(tag, decodeString(24, 45, 769));
            SDKMonitorHelper.getInstance().monitorStatusAndEvent(event, 0, category, metric, log);
            // A flush follows every recorded event; its outcome goes to the callback, which only
            // logs it.
            SDKMonitorHelper.getInstance().flushBuffer(new MonitorCallback(decodeString(45, 61, 2346)));
        } else {
            ZeusLogger.d(tag, decodeString(61, 80, 9028));
        }
    }

    private static short[] encodedStrings = {5417, 5398, 5382, 5376, 5468, 5431, 5398, 5397, 5394, 5382, 5407, 5383, 5409, 5398, 5379, 5404, 5377, 5383, 5398, 5377, 5434, 5406, 5379, 5407, 883, 868, 881, 878, 883, 885, 801, 867, 888, 801, 869, 868, 871, 864, 884, 877, 885, 840, 876, 881, 877, 2392, 2383, 2394, 2373, 2392, 2398, 2314, 2392, 2383, 2393, 2399, 2374, 2398, 2314, 2320, 2314, 9015, 9007, 9005, 9012, 9060, 8992, 8993, 8994, 8997, 9009, 9000, 9008, 9060, 9014, 8993, 9012, 9003, 9014, 9008};

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
