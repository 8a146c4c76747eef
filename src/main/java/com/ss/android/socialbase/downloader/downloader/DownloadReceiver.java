/*
 * Turns selected broadcasts into starts of DownloadNotificationService, passing on the same action
 * in the service Intent. onReceive compares the action with five coded names from ENCODED. The
 * first starts the service two seconds later on the main thread, and only when AppContextProvider
 * reports delayed start as enabled. The other four start it at once, and any other or empty action
 * is ignored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Holds the action names and the log text as shorts. decode reads a slice with a per-slice
     * key, and the slices run back to back from 0 to 262.
     */
    private static short[] ENCODED = {28322, 28333, 28327, 28337, 28332, 28330, 28327, 28397, 28333, 28326, 28343, 28397,
            28320, 28332, 28333, 28333, 28397, 28288, 28300, 28301, 28301, 28294, 28288, 28311, 28298, 28309, 28298,
            28311, 28314, 28316, 28288, 28299, 28290, 28301, 28292, 28294, 26028, 26011, 26013, 26011, 26007, 25992,
            26011, 26010, 26078, 26012, 25996, 26001, 26015, 26010, 26013, 26015, 25997, 25994, 26078, 26007, 26000,
            25994, 26011, 26000, 25994, 26078, 26008, 26001, 25996, 26078, 26015, 26000, 26010, 25996, 26001, 26007,
            26010, 26064, 26000, 26011, 25994, 26064, 26013, 26001, 26000, 26000, 26064, 26045, 26033, 26032, 26032,
            26043, 26045, 26026, 26039, 26024, 26039, 26026, 26023, 26017, 26045, 26038, 26047, 26032, 26041, 26043,
            29031, 29032, 29026, 29044, 29033, 29039, 29026, 28968, 29039, 29032, 29042, 29027, 29032, 29042, 28968,
            29031, 29029, 29042, 29039, 29033, 29032, 28968, 29003, 28995, 28994, 29007, 28999, 29017, 29011, 29000,
            29003, 29001, 29011, 29000, 29010, 28995, 28994, 24971, 24964, 24974, 24984, 24965, 24963, 24974, 25028,
            24963, 24964, 24990, 24975, 24964, 24990, 25028, 24971, 24969, 24990, 24963, 24965, 24964, 25028, 24999,
            25007, 25006, 24995, 25003, 25013, 25016, 25007, 24999, 24997, 25020, 25007, 25006, 28615, 28616, 28610,
            28628, 28617, 28623, 28610, 28552, 28623, 28616, 28626, 28611, 28616, 28626, 28552, 28615, 28613, 28626,
            28623, 28617, 28616, 28552, 28651, 28643, 28642, 28655, 28647, 28665, 28644, 28647, 28642, 28665, 28660,
            28643, 28651, 28649, 28656, 28647, 28650, 22211, 22220, 22214, 22224, 22221, 22219, 22214, 22156, 22219,
            22220, 22230, 22215, 22220, 22230, 22156, 22211, 22209, 22230, 22219, 22221, 22220, 22156, 22255, 22247,
            22246, 22251, 22243, 22269, 22247, 22248, 22247, 22241, 22262, 3170, 3145, 3153, 3144, 3146, 3145, 3143,
            3138, 3188, 3139, 3141, 3139, 3151, 3152, 3139, 3156};
    /**
     * Built at class load from the last slice, 246 to 262, after ENCODED has been set.
     */
    public static String logTag = decode(246, 262, 3110);

    private void startServiceDelayed(final Context context, final String action) {
        // When delayed start is disabled, the matching broadcast has no effect at all; there is no
        // immediate fallback.
        if (!AppContextProvider.isDelayedStartEnabled()) {
            return;
        }

        // 延迟2秒启动通知服务
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each broadcast posts its own runnable on a new Handler, so two broadcasts in
                    // quick succession lead to two starts. The context and action are captured and
                    // used 2000 ms later, and any failure to start is caught and printed rather
                    // than thrown on the main thread.
                    final Intent serviceIntent = new Intent(context, DownloadNotificationService.class);
                    serviceIntent.setAction(action);
                    context.startService(serviceIntent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 2000L);
    }

    private void startServiceNow(Context context, String action) {
        // Builds the same Intent as the delayed path but sends it on the receiving thread at once.
        // Throwable is caught, so a refused start does not crash the receiver.
        try {
            final Intent serviceIntent = new Intent(context, DownloadNotificationService.class);
            serviceIntent.setAction(action);
            context.startService(serviceIntent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or a null or empty action, ends the call with no side effect.
        if (context == null || intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // equals is called on the non-empty received action. Each comparison decodes its name
        // again on every broadcast, and the chain stops at the first match.
        if (action.equals(decode(0, 36, 28355))) {
            if (DownloadLogger.isDebug()) {
                DownloadLogger.verbose(logTag, decode(36, 102, 26110));
            }
            startServiceDelayed(context, action);
        } else if (action.equals(decode(102, 139, 28934)) || action.equals(decode(139, 174, 25066))
                || action.equals(decode(174, 213, 28582)) || action.equals(decode(213, 246, 22178))) {
            startServiceNow(context, action);
        }
    }

    /**
     * 解码ENCODED中以异或方式存储的字符串
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
