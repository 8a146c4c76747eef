/*
 * Stand-in for com.umeng.commonsdk.UMConfigure (Umeng analytics, not served by the registry): a
 * plain stand-in that takes the settings and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
