/*
 * Stand-in for com.umeng.commonsdk.UMConfigure (Umeng analytics, not served by the registry): a
 * plain stand-in that records the settings it was initialised with and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean initialized;
    private static String appKey;
    private static String channel;
    private static int deviceType;

    public static synchronized void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        initialized = true;
    }

    public static synchronized boolean getInitStatus() {
        return initialized;
    }
}
