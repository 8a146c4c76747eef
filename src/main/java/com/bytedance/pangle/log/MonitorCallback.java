/*
 * Receives the result of an SDK monitor buffer flush and writes it to the debug log together with
 * the event name given at construction.
 */
package com.bytedance.pangle.log;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

public final class MonitorCallback implements SDKMonitor.ICallback {
    /**
     * Set once by the constructor and read only when the callback fires.
     */
    public String eventName;

    public MonitorCallback(String eventName) {
        this.eventName = eventName;
    }

    @Override // com.bytedance.framwork.core.sdkmonitor.SDKMonitor.ICallback
    public final void callback(boolean result) {
        // No separator is added, so name "x" with result true logs "xtrue".
        String message = this.eventName + result;
        ZeusLogger.d(decodeString(0, 19, 10593), message);
    }

    private static short[] encodedStrings = {10535, 10509, 10516, 10514, 10505, 10531, 10516, 10503, 10503, 10500, 10515, 10530, 10496, 10509, 10509, 10499, 10496, 10498, 10506};

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
